/*
 * Helpers for Robolectric screen tests: they drive the host's location manager, geocoder, main
 * looper, dialogs, toasts and touch input through Robolectric shadows, then read back what the
 * views, the map, the point database and saved files show. Small helpers such as idle, touch, text
 * and gpsFix are the base for the larger ones: tap builds on touch and idle, and the shared steps
 * near the end combine taps, clicks and waits with assertions so two map screens can run the same
 * checks. State is shared through the static fields of Places, a system property, Robolectric's
 * latest-dialog and latest-toast records and the FileProvider's folder cache. Setup helpers such
 * as gpsOnAndAllowed or geocoderKnowsTheEiffelTower must therefore run before a screen is started,
 * and most steps call idle() so that posted work has run before the next assertion.
 */
package com.ralrovio.gpsareameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import app.db.PointDatabase;
import app.elevation.ElevationServer;
import app.listeners.MapUtils;

/**
 * What the screen tests share: the geocoder shadow, GPS fixes, starts from the home screen, finger taps on
 * the map stand-in's view, views by id, the latest dialog, the search field and point files.
 */
public final class ScreenTestSupport {
    /**
     * Permission names passed to the application shadow when granting location access.
     */
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Only static members are declared, so the class is never instantiated.
     */
    private ScreenTestSupport() {
    }

    /** The host's geocoder with a place list (ShadowGeocoder keeps answers per Geocoder object). */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Shared by every Geocoder object and every test in the JVM, and nothing in this file
         * clears it, so entries put by one test stay for later lookups.
         */
        public static final Map<String, Address> byName = new HashMap<>();
        /**
         * While null, every reverse lookup finds nothing; once set, each reverse lookup returns
         * one address with this line at the asked coordinates.
         */
        static String street;

        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets screens that check for one go on to call it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Exact, case-sensitive key match, with max ignored: after
            // geocoderKnowsTheEiffelTower, "Eiffel Tower" gives one address and "eiffel tower"
            // gives an empty list.
            return byName.containsKey(name) ? List.of(byName.get(name)) : List.of();
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The coordinates asked for are echoed back, so the returned address always sits
            // exactly on the queried point.
            return street == null ? List.of() : List.of(address(street, lat, lng));
        }
    }

    public static Address address(String line, double lat, double lng) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static LocationManager gps() {
        // The system service is cast so that its shadow can enable providers and simulate fixes.
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    static void gpsOnAndAllowed() {
        // Both permissions are granted and only the GPS provider is switched on; the network
        // provider keeps whatever state it had.
        shadowOf(app()).grantPermissions(FINE, COARSE);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void locationOff() {
        // Both providers are switched off so that a screen sees location as fully off, not merely
        // without GPS.
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(gps()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** A GPS fix from the host's location manager. */
    static void gpsFix(double lat, double lng) {
        // Accuracy is 5 m, and both time stamps come from the current clocks, so each new fix is
        // stamped later than the fix before it.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow delivers the fix to the registered listeners, and idle() then runs whatever
        // work they posted to the main thread.
        shadowOf(gps()).simulateLocation(l);
        idle();
    }

    /** A GPS fix 2 s after the last. */
    static void fix(double lat, double lng) {
        // Advancing the looper clock by 2 s runs any timers due in that span and spaces successive
        // fixes 2 s apart on SystemClock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        gpsFix(lat, lng);
    }

    /** Waits up to 30 s, running the main looper, until the screen shows the condition (answers from other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round checks the condition, sleeps 10 ms and then runs the main looper; the
        // deadline is 30000 ms of wall-clock time after the start.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; idle()) {
            Thread.sleep(10);
        }
        // If the deadline passed with the condition still false, this assertion is what fails the
        // test.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The intent the home screen starts after a tap on the button (and on the choices of the dialog it opens). */
    static Intent fromHome(int button, int... choices) {
        // setup() takes the home screen through create, start and resume; idle() runs its posted
        // work before the button is clicked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(button).performClick();
        // Each choice id is looked up in the latest dialog at that moment, so the choices must be
        // given in the order the dialogs appear.
        for (int choice : choices) ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // The shadow hands out and removes the next started intent; when nothing was started it is
        // null, and startFromHome then fails with a NullPointerException.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen the way the home screen's button does. */
    static <T extends Activity> T startFromHome(int button, Class<T> screen) {
        Intent next = fromHome(button);
        // Checks that the home screen really targets the expected screen class before that screen
        // is built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built with the very intent the home screen made, so it sees the same
        // extras.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog has been shown or when the latest one has already been dismissed.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static void touch(View v, int action, float x, float y, long downTime) {
        // The event time is 10 ms after the down time and the meta state is 0; the event goes back
        // to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(downTime, downTime + 10, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the view at (x, y). */
    static void tap(View v, float x, float y) {
        // Both events share one down time, so the view reads them as a single 10 ms gesture and
        // not as two separate touches.
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        touch(v, MotionEvent.ACTION_UP, x, y, t);
        idle();
    }

    static View mapView(FragmentActivity a) {
        // Relies on the fragment with id R.id.map having a view; if the fragment is missing, the
        // call throws a NullPointerException.
        return a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** A finger's tap on the map stand-in's view at (x, y). */
    static void tap(FragmentActivity a, int x, int y) {
        tap(mapView(a), x, y);
    }

    /** A finger's tap on the map stand-in's view at the point's place on screen. */
    static void tap(FragmentActivity a, GoogleMap map, LatLng point) {
        // The projection uses the current camera, so moving the camera first changes which pixel
        // the same point falls on.
        Point p = map.getProjection().toScreenLocation(point);
        tap(a, p.x, p.y);
    }

    /** Three taps on the map view: a triangle (kilometres across at the world view, less when zoomed in). */
    static void triangle(FragmentActivity a) {
        // The taps are in view pixels: legs of 100 px across and 80 px down, a right triangle
        // whose ground size depends on the zoom.
        tap(a, 60, 100);
        tap(a, 160, 100);
        tap(a, 160, 180);
    }

    /** The side in metres of a 0.01° square on the equator (earth radius 6371009 m), and its area in m². */
    static final double SIDE = 1111.95, SQUARE = SIDE * SIDE;

    /** Within 1 %. */
    static void near(double expected, double actual) {
        // The tolerance scales with the expected value: for SQUARE, about 1,236,433 m², it is
        // about ±12,364 m², and an expected 0 demands exact equality.
        assertEquals(expected, actual, expected * 0.01);
    }

    /** Taps the corners of a square of the given side in degrees, south-west corner at (0, 0), zoomed in on it. */
    static void square(FragmentActivity a, GoogleMap map, double side) {
        // The camera is centred on the middle of the square at zoom 15, so every corner projects
        // to a pixel on the view; for side 0.01 the centre is (0.005, 0.005).
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(side / 2, side / 2), 15f));
        for (LatLng c : corners(side)) tap(a, map, c);
    }

    static List<LatLng> corners(double side) {
        // The corners run south-west, south-east, north-east, north-west, counter-clockwise, and
        // the first corner is not repeated at the end.
        return List.of(new LatLng(0, 0), new LatLng(0, side), new LatLng(side, side), new LatLng(side, 0));
    }

    /** Drags the point editor's handle (shown under the selected point) so that its tip lands on (x, y) of the map. */
    static void drag(View editor, int x, int y) {
        // The handle is taken to be the editor's first child view.
        View handle = ((ViewGroup) editor).getChildAt(0);
        int[] origin = new int[2];
        // The editor's screen origin is added to the target for the move and up events, which are
        // dispatched to the handle.
        editor.getLocationOnScreen(origin);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the handle's top centre, which needs a concrete layout width in
        // pixels; MATCH_PARENT or WRAP_CONTENT, being negative, would put it left of the handle.
        touch(handle, MotionEvent.ACTION_DOWN, handle.getLayoutParams().width / 2f, 0, t);
        touch(handle, MotionEvent.ACTION_MOVE, x + origin[0], y + origin[1], t);
        touch(handle, MotionEvent.ACTION_UP, x + origin[0], y + origin[1], t);
        idle();
    }

    static void click(Activity a, int id) {
        // Fails with a NullPointerException when the id is not in the activity; idle() then runs
        // whatever the click posted.
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        // Works only on TextView ids; any other kind of view throws a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static boolean shown(Activity a, int id) {
        return vis(a, id) == View.VISIBLE;
    }

    static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    static boolean highlighted(Activity a, int id) {
        // colorPrimary is resolved through the activity, so a theme or night-mode override of that
        // colour is taken into account.
        return color(a, id) == ContextCompat.getColor(a, R.color.colorPrimary);
    }

    /** The number after the label, e.g. 1234.5 for "Distance: 1,234.5 m". */
    static double shown(Activity a, String label, String unit) {
        // Always reads R.id.distance, whatever the label; the assertion message shows the whole
        // text when the label or the unit does not match.
        String s = text(a, R.id.distance);
        assertTrue(s, s.startsWith(label + ": ") && s.endsWith(" " + unit));
        // For ("Distance", "m") and "Distance: 1,234.5 m", the substring runs from index 10 to
        // length − 2, giving "1,234.5", which becomes 1234.5 once the grouping commas are removed.
        return Double.parseDouble(s.substring(label.length() + 2, s.length() - unit.length() - 1).replace(",", ""));
    }

    /** The number on the line of the text that ends in " unit", e.g. 1.2 for ("3 m\n1.2 km\n", "km\n"). */
    static double num(String text, String unit) {
        // The first occurrence of the unit after a space is used; the leading space keeps "m\n"
        // from matching inside " km\n".
        int end = text.indexOf(" " + unit);
        assertTrue(text, end >= 0);
        // With "3 m\n1.2 km\n" and "km\n", end is 7 and the last newline before it is at 3, so
        // "1.2" is parsed; on the first line lastIndexOf gives -1 and the number starts at 0.
        return Double.parseDouble(text.substring(text.lastIndexOf('\n', end) + 1, end).replace(",", ""));
    }

    /** The search field, focused as by the user's finger (the window's focus is the shadow's under Robolectric). */
    static EditText searchField(Activity a) {
        EditText field = a.findViewById(R.id.et_search);
        // The view's own focus and the shadow's current focus are both set, so getCurrentFocus()
        // of the activity returns the field.
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        return field;
    }

    /** The keyboard's search action. */
    static void searchKey(EditText field, String text) {
        // The text is set first so that the editor action handler reads it; onEditorAction calls
        // the field's action listener with the search code.
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** A tap on the search icon at the field's right end. */
    static void searchIcon(EditText field) {
        // The tap falls 2 px inside the right edge at mid height, where the field draws its icon.
        tap(field, field.getWidth() - 2, field.getHeight() / 2f);
    }

    /** Types the text into the search field and taps its search icon. */
    static void search(Activity a, String place) {
        EditText field = searchField(a);
        // No idle() is needed here, because tap() runs the looper after the touch.
        field.setText(place);
        searchIcon(field);
    }

    static void assertNear(LatLng expected, LatLng actual) {
        // 1e-6 degrees is about 0.11 m of latitude (1e-6 × 111,195 m).
        assertNear(expected, actual, 1e-6);
    }

    static void assertNear(LatLng expected, LatLng actual, double degrees) {
        // Latitude and longitude are bounded separately, which is a box and not a distance.
        assertEquals(expected.latitude, actual.latitude, degrees);
        assertEquals(expected.longitude, actual.longitude, degrees);
    }

    static List<String> stored(PointDatabase db) {
        List<String> all = new ArrayList<>();
        // Rows come in _id order, that is, in insertion order, and are read as text, e.g. "48.85,
        // 2.35".
        Cursor c = db.helper.getReadableDatabase().rawQuery("SELECT latitude, longitude FROM points ORDER BY _id", null);
        while (c.moveToNext()) {
            all.add(c.getString(0) + ", " + c.getString(1));
        }
        // The cursor is closed only after the loop has read every row.
        c.close();
        return all;
    }

    static File traces() {
        // getDir creates the private folder when it does not exist yet, so callers always get a
        // directory back.
        return app().getDir("traces", Context.MODE_PRIVATE);
    }

    static File csv(File dir, String name, String content) throws IOException {
        // The result of mkdirs is ignored; Files.write creates the file or truncates an existing
        // one and writes the bytes in the platform's default charset.
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    static int indexOf(ListAdapter adapter, String fileName) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items must be File objects; the first one with an equal name wins.
            if (((File) adapter.getItem(i)).getName().equals(fileName)) return i;
        }
        // Fails the test when no row has that name, instead of returning -1.
        throw new AssertionError(fileName + " not listed");
    }

    // ---- Steps the twin map screens share (each keeps all the checks of the tests that call it) ----

    /** The screen has asked for location access; allowing approximate location only does not make it ask again. */
    static void approximateOnlyNotAskedAgain(Activity a) {
        // The shadow keeps the last permission request; its code and permissions are handed back
        // with one result per requested permission, in the same order.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(COARSE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        // The same request object still being the last one shows that no new request was made
        // after the result.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    /** Location off at the start: the screen asks for the location settings (214); the user turns GPS on and comes back. */
    static void settingsScreenRequestedThenGpsOn(Activity a) {
        // Fails with a NullPointerException when the screen started nothing for a result.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(214, request.requestCode);
        // GPS is switched on before the result is delivered, so the screen sees location on when
        // it handles the return from settings.
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * The banner failed to load: one reload 5 s later, then no more. The loads are counted by their failures (the
     * stand-in's banners never fill), passed on to the screen's own ad listener.
     */
    static void oneAdReloadAfterFiveSeconds(AdView ad, AdListener screensListener) {
        // A one-element array lets the anonymous listener increase the count.
        int[] loads = {0};
        // This replaces the screen's own listener, so each failure is forwarded to keep the
        // screen's reaction, such as scheduling the reload.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loads[0]++;
                screensListener.onAdFailedToLoad(error);
            }
        });
        // The checks bracket the 5 s mark: none at 4.9 s, one at 5.0 s, and still one after a
        // further 20 s.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(0, loads[0]);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, loads[0]);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1, loads[0]);
    }

    /** What the elevation test does while a local elevation server answers; the server can be stopped midway. */
    interface ElevationJob {
        void run(ElevationServer server) throws Exception;
    }

    /** Runs the job with the screens pointed at a local elevation server, stopped and forgotten afterwards. */
    static void withElevationServer(ElevationJob job) throws Exception {
        ElevationServer server = ElevationServer.start(0);
        // The property is set before the job runs, so screens started inside the job read this
        // server's URL.
        System.setProperty("elevation.base.url", server.baseUrl());
        try {
            job.run(server);
        } finally {
            // The finally block stops the server and clears the property even when the job throws,
            // so later tests never see this URL.
            server.stop();
            System.clearProperty("elevation.base.url");
        }
    }

    /**
     * After a tap on the elevation tab: once the answer is in, the profile is shown and the label gives the climb and
     * the drop along the points: both over 1 m, and climb less drop is the last point's height less the first's.
     */
    static void elevationProfileWithGainAndLoss(Activity a, List<LatLng> points) throws Exception {
        LatLng first = points.get(0), last = points.get(points.size() - 1);
        // The expected net change comes from ElevationServer.height at the two end points.
        double rise = ElevationServer.height(last.latitude, last.longitude) - ElevationServer.height(first.latitude, first.longitude);
        // The label is parsed afresh on every check until gain − loss is within 0.1 m of the rise,
        // e.g. 12.3 and 4.1 against 8.2.
        waitFor(() -> gainAndLoss(a) != null && Math.abs(gainAndLoss(a)[0] - gainAndLoss(a)[1] - rise) < 0.1);
        assertTrue(shown(a, R.id.elevationsview));
        assertTrue(gainAndLoss(a)[0] > 1 && gainAndLoss(a)[1] > 1);
    }

    /** The climb and the drop the label gives, or null while it gives none. */
    static double[] gainAndLoss(Activity a) {
        // The string resource is formatted with regex groups in place of the two numbers and "m"
        // for the unit; matches() must cover the whole label, and any regex metacharacters in the
        // resource act as regex syntax.
        java.util.regex.Matcher label = java.util.regex.Pattern.compile("Elevation: "
                + a.getString(R.string.map_gain_loss, "(\\S+)", "(\\S+)", "m")).matcher(text(a, R.id.distance));
        // Parsing uses the screen's own NumberFormat, so grouping and decimal signs read the way
        // they were written.
        java.text.NumberFormat f = com.ralrovio.gpsareameasure.Map.numberFormat;
        try {
            return label.matches() ? new double[]{f.parse(label.group(1)).doubleValue(), f.parse(label.group(2)).doubleValue()} : null;
        } catch (java.text.ParseException e) {
            // An unparsable number counts like a label that does not match, so waitFor keeps
            // trying.
            return null;
        }
    }

    /** The elevation server stopped, a new point: the screen says so and falls back to distance, profile hidden. */
    static void noElevationAnswerFallsBackToDistance(ElevationServer server, FragmentActivity a,
            Supplier<com.ralrovio.gpsareameasure.Map.MeasureMode> mode) throws InterruptedException {
        // The server is stopped before the tap, so the elevation request for the new point finds
        // no answer.
        server.stop();
        tap(a, 100, 220);
        waitFor(() -> mode.get() == com.ralrovio.gpsareameasure.Map.MeasureMode.DISTANCE);
        assertEquals(com.ralrovio.gpsareameasure.Map.MeasureMode.DISTANCE, mode.get());
        // The expected toast is R.string.error formatted with an empty string.
        assertEquals(a.getString(R.string.error, ""), ShadowToast.getTextOfLatestToast());
        assertTrue(text(a, R.id.distance).startsWith("Distance: "));
        assertFalse(shown(a, R.id.elevationsview));
    }

    /** Waits up to 30 s, running nothing on the main thread, until the condition holds. */
    static void waitRunningNothing(BooleanSupplier done) throws InterruptedException {
        // Unlike waitFor, the loop never runs the looper, so only other threads can make the
        // condition true and work posted to the main thread stays queued.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A tap on the elevation tab, then a tap on the map after the answer came but before it is shown: the tab stays,
     * and the profile of all the points follows; delete all then gives the gain and loss of no points.
     */
    static void tapBeforeElevationShownThenDeleteAll(FragmentActivity a, Supplier<Object> answer, List<LatLng> points) throws Exception {
        // Compared by reference, so any new object that answer returns counts as the answer having
        // come.
        Object none = answer.get();
        a.findViewById(R.id.ll_elevation).performClick();
        // the answer is in but, with nothing run on the main thread, not yet shown
        waitRunningNothing(() -> answer.get() != none);
        // This tap is handled while the posted answer still waits in the queue, which is the
        // ordering under test.
        tap(a, 100, 220);
        assertTrue(shown(a, R.id.elevationsview));
        elevationProfileWithGainAndLoss(a, points);
        // performLongClick returns true only when a long-click listener handled it; the
        // confirmation dialog's positive button then deletes all the points.
        assertTrue(a.findViewById(R.id.ll_delete).performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With no points, the label must give "0" for both gain and loss.
        assertEquals("Elevation: " + a.getString(R.string.map_gain_loss, "0", "0", "m"), text(a, R.id.distance));
    }

    /** The geocoder knows the Eiffel Tower, and its answers come at once. */
    static void geocoderKnowsTheEiffelTower() {
        // Executing AsyncTask work on the calling thread makes geocoder lookups finish before the
        // call that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Places.byName.put("Eiffel Tower", address("Eiffel Tower", 48.8584, 2.2945));
    }

    /**
     * The keyboard's search action moves the camera to the place at zoom 10; from elsewhere at zoom 12, the search
     * icon at the field's right end moves it there again, keeping the zoom. Returns the search field.
     */
    static EditText eiffelTowerFoundByKeyAndIcon(Activity a, GoogleMap map) {
        // These coordinates must match the address put by geocoderKnowsTheEiffelTower, which
        // therefore runs first.
        LatLng tower = new LatLng(48.8584, 2.2945);
        EditText search = searchField(a);
        searchKey(search, "Eiffel Tower");
        CameraPosition camera = map.getCameraPosition();
        assertNear(tower, camera.target);
        assertEquals(10f, camera.zoom, 0.001f);
        // Moving away at another zoom shows that the icon search moves the camera back while
        // keeping zoom 12.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 12f));
        searchIcon(search);
        assertNear(tower, map.getCameraPosition().target);
        assertEquals(12f, map.getCameraPosition().zoom, 0.001f);
        return search;
    }

    static void noLocationFoundToast(Activity a) {
        // Compares with the latest toast shown, whatever the call that showed it.
        assertEquals(a.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
    }

    /** A tap on the save-point button with no fix yet: nothing is said (nor saved). */
    static void savePointWithoutFixSaysNothing(Activity a) {
        click(a, R.id.btn_save_point);
        // Null only when no toast has been shown since Robolectric's last reset, so an earlier
        // toast in the same test would make this fail.
        assertNull(ShadowToast.getLatestToast());
    }

    /** A tap on the save-point button at the fix 48.85, 2.35: the screen says so and the point database holds it. */
    static void savePointStoresTheFix(Activity a) {
        click(a, R.id.btn_save_point);
        // Both checks assume the last fix was (48.85, 2.35); a new PointDatabase on the activity
        // reads what was stored.
        assertEquals("Add 48.85,2.35", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("48.85, 2.35"), stored(new PointDatabase(a)));
    }

    /**
     * The share tab's load list (with this many files): the row of the file to delete shows its name without ".csv"
     * and its icon deletes it (gone from the folder and the list); then a tap on the other file loads it.
     */
    static void deleteFromLoadListThenLoad(Activity a, File dir, int count, String deleted, String loaded) {
        click(a, R.id.ll_load_area);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter files = list.getListView().getAdapter();
        // count must include every .csv file the caller put in the folder.
        assertEquals(count, files.getCount());
        // A null convertView makes the adapter build a fresh row for the file to be deleted.
        View row = files.getView(indexOf(files, deleted), null, list.getListView());
        assertEquals(deleted.replace(".csv", ""), ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.findViewById(R.id.icon).performClick();
        assertFalse(new File(dir, deleted).exists());
        // The same adapter object now reports one fewer row, so the list changed in place.
        assertEquals(count - 1, files.getCount());
        // The index is looked up again after the deletion, because the rows have shifted.
        shadowOf(list).clickOnItem(indexOf(files, loaded));
        idle();
    }

    /** The share tab's save: the name typed in the dialog, the screen says the file is saved. Returns the file. */
    static File saveUnderTypedName(Activity a, String name) {
        click(a, R.id.ll_save);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText(name);
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        // The external files folder is checked first; when the file is not there, the traces
        // folder is assumed, and that path may not exist either.
        File saved = new File(a.getExternalFilesDir(null), name + ".csv");
        return saved.exists() ? saved : new File(traces(), name + ".csv");
    }

    /** The share tab's share: the file picked from the list goes to the chooser as a CSV stream to send. */
    static void sharedThroughTheChooser(Activity a, String fileName, File expected) {
        openShareList(a);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking an item in the list is what starts the chooser.
        shadowOf(pick).clickOnItem(indexOf(pick.getListView().getAdapter(), fileName));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/csv", send.getType());
        sentAsReadableContent(chooser, send, expected);
    }

    /**
     * Opens the share tab's file list. The FileProvider keeps the folders it read first (one app per process on a
     * device; here every test's app has new folders), so it reads them again from this test's app.
     */
    static void openShareList(Activity a) {
        try {
            // The private static field is read by reflection; when it cannot be found or read, the
            // test fails with an AssertionError.
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The list opens only after the cache is cleared, so the provider resolves this test's
        // folders.
        click(a, R.id.ll_detail_share);
    }

    /** The file goes to the other app as the app's content URI (no file path), which the chooser grants it to read. */
    static void sentAsReadableContent(Intent chooser, Intent send, File expected) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Scheme, authority and last path segment together show a FileProvider content URI naming
        // the file, not a file path.
        assertEquals("content", stream.getScheme());
        assertEquals(MapUtils.FILE_PROVIDER, stream.getAuthority());
        assertEquals(expected.getName(), stream.getLastPathSegment());
        // The read grant is set on the chooser intent, and the clip data carries the same URI,
        // which is how the grant reaches the receiving app.
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(stream, chooser.getClipData().getItemAt(0).getUri());
    }

    /** The type rows: a tap on each applies its map type and only its label shows as selected (white). */
    static void onlyTheTappedTypeRowSelected(Activity a, GoogleMap map) {
        // The arrays are ordered so that index type − 1 matches the GoogleMap constants NORMAL 1,
        // SATELLITE 2, TERRAIN 3, HYBRID 4.
        int[] rows = {R.id.ll_normal, R.id.ll_satallite, R.id.ll_terrain, R.id.ll_hydrid};
        int[] labels = {R.id.tv_normal, R.id.tv_satallite, R.id.tv_terrain, R.id.tv_hydrid};
        for (int type = 1; type <= 4; type++) {
            click(a, rows[type - 1]);
            assertEquals(type, map.getMapType());
            for (int other = 1; other <= 4; other++) {
                // Comparing two booleans asserts both ways: the tapped label is white, and every
                // other label is not.
                assertEquals(other == type, color(a, labels[other - 1]) == ContextCompat.getColor(a, R.color.white));
            }
        }
    }

    /** The map-type dialog: each choice applies and is kept as TYPE_MAP; cancel leaves the type (hybrid, the last). */
    static void typeDialogAppliesEachChoiceThenCancel(Activity a, GoogleMap map, SharedPreferences prefs) {
        // The loop ends at type 4, hybrid, which is why the cancel below must leave hybrid in
        // place.
        int[] choices = {R.id.tv_normal, R.id.tv_satallite, R.id.tv_terrain, R.id.tv_hydrid};
        for (int type = 1; type <= 4; type++) {
            click(a, R.id.ll_map);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choices[type - 1]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(type, map.getMapType());
            // TYPE_MAP defaults to 0, so a choice that is not stored fails here.
            assertEquals(type, prefs.getInt("TYPE_MAP", 0));
        }
        click(a, R.id.ll_map);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    }

    /**
     * The map tool's type buttons: each applies its type (satellite's label white, hybrid's black meanwhile); the
     * last one tapped ({@code kept}) is there on the next visit; then the menu's map type screen (205) hands back
     * {@code fromScreen}, which the map takes.
     */
    static <A extends Activity> void mapTypeButtonsAndScreen(Supplier<A> open, Function<A, GoogleMap> mapOf,
                                                             int kept, int fromScreen) {
        // The buttons are indexed by map type constant; the leading 0 only fills index 0, so that
        // buttons[type] works for 1–4.
        int[] buttons = {0, R.id.tv_normal, R.id.tv_satallite, R.id.tv_terrain, R.id.tv_hydrid};
        A a = open.get();
        click(a, R.id.ll_map);
        click(a, R.id.tv_satallite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapOf.apply(a).getMapType());
        assertEquals(ContextCompat.getColor(a, R.color.white), color(a, R.id.tv_satallite));
        assertEquals(ContextCompat.getColor(a, R.color.black_color), color(a, R.id.tv_hydrid));
        for (int type : new int[]{GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID}) {
            click(a, buttons[type]);
            assertEquals(type, mapOf.apply(a).getMapType());
        }
        click(a, buttons[kept]);
        // A second screen is opened, which shows the type is kept across screens; kept must be
        // 1–4.
        A b = open.get();
        assertEquals(kept, mapOf.apply(b).getMapType());
        shadowOf(b).clickMenuItem(R.id.action_type_map);
        ShadowActivity.IntentForResult request = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(SettingsTypeMapActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(205, request.requestCode);
        // The result hands the type back under the "DATA" extra; fromScreen must be a valid map
        // type.
        shadowOf(b).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", fromScreen));
        assertEquals(fromScreen, mapOf.apply(b).getMapType());
    }

    /** The camera is on the place at the zoom. */
    static void cameraAt(GoogleMap map, LatLng target, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        // An exact LatLng comparison, unlike assertNear, so the target must match to the bit.
        assertEquals(target, camera.target);
        assertEquals(zoom, camera.zoom, 0.001f);
    }

    /** What another app hands the screen: a point file (two points and a line that is none) to view. */
    static Intent viewOfSharedPointFile() throws IOException {
        File f = csv(app().getCacheDir(), "shared.csv", "10.0,20.0\nnot a point\n10.5;20.5\n");
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
    }

    /**
     * After the first fix (48.85, 2.35): the camera is on it at zoom 16 and stays there at the next fix; the menu's
     * my-location item turns the my-location layer on, then off.
     */
    static void cameraStaysOnFirstFixAndMenuTogglesMyLocation(Activity a, GoogleMap map) {
        // Runs after the first fix has been given; only latitude and zoom are checked.
        CameraPosition camera = map.getCameraPosition();
        assertEquals(48.85, camera.target.latitude, 1e-6);
        assertEquals(16f, camera.zoom, 0.001f);
        // A second fix far away at (40.0, -3.7) must leave the camera where it was.
        gpsFix(40.0, -3.7);
        assertEquals(48.85, map.getCameraPosition().target.latitude, 1e-6);
        // The same menu item is clicked twice, so the layer's state flips on and then off.
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertTrue(map.isMyLocationEnabled());
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertFalse(map.isMyLocationEnabled());
    }

    /**
     * The points on the map are the measurement: Save under a typed name writes them (a "lat,lng" line each, to
     * within 10 m) and the unit tab gives the label's area (m²) and length (m).
     */
    static void savedAndInUnits(Activity a, List<LatLng> points, double area, double length) throws IOException {
        click(a, R.id.ll_share);
        // Each saved line is split on commas into latitude and longitude, in the order the points
        // were given.
        List<String> lines = Files.readAllLines(saveUnderTypedName(a, "measured").toPath());
        assertEquals(points.size(), lines.size());
        for (int i = 0; i < lines.size(); i++) {
            String[] p = lines.get(i).split(",");
            // Each coordinate must lie within 1e-4 degrees.
            assertNear(points.get(i), new LatLng(Double.parseDouble(p[0]), Double.parseDouble(p[1])), 1e-4);
        }
        inUnits(a, area, length);
    }

    static void inUnits(Activity a, double area, double length) {
        click(a, R.id.ll_unit);
        // The area is read from the line ending in " m²" in R.id.area, with a 1 % tolerance.
        near(area, num(text(a, R.id.area), "m\u00B2"));
        // Searching "m\n" after a space matches a metres line only, never " km\n" or " m²".
        near(length, num(text(a, R.id.distance_unit), "m\n"));
    }

    /** The paused screen is closed and takes no more GPS fixes. */
    static void closed(ActivityController<?> screen) {
        // stop() runs before destroy(), so the lifecycle follows the order the system uses.
        screen.stop().destroy();
        // The fix is simulated after destruction; an empty listener list means the screen
        // unregistered from location updates.
        gpsFix(0, 0);
        assertTrue(shadowOf(gps()).getLocationUpdateListeners().isEmpty());
    }

    /** The screen is closed, as on a turn of the phone; a new one comes back from the state the system kept as a Parcel. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A turned(ActivityController<A> screen) {
        Bundle state = new Bundle();
        // The screen is paused before its state is saved, as the system would do it.
        screen.pause().saveInstanceState(state);
        closed(screen);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back makes any value that cannot be
        // parcelled fail here, as it would on a device.
        parcel.writeBundle(state);
        // The read position must go back to 0, or readBundle would start after the written data.
        parcel.setDataPosition(0);
        // The activity's class loader lets the screen's own Parcelable classes be rebuilt.
        Bundle kept = parcel.readBundle(screen.get().getClassLoader());
        parcel.recycle();
        // The new screen gets the same class and intent, and setup(kept) passes the bundle as its
        // saved state.
        A a = Robolectric.buildActivity((Class<A>) screen.get().getClass(), screen.getIntent()).setup(kept).get();
        idle();
        return a;
    }

    /** Three points tapped on the screen the host starts: a turn of the phone keeps the label. */
    static <A extends FragmentActivity> A triangleTurned(Class<A> screen) {
        ActivityController<A> controller = Robolectric.buildActivity(screen).setup();
        idle();
        // The three taps are on the map view of the screen just built.
        triangle(controller.get());
        // The label is captured before the turn, so the new screen must rebuild the same text.
        String label = text(controller.get(), R.id.distance);
        A a = turned(controller);
        assertEquals(label, text(a, R.id.distance));
        return a;
    }

    /** A turn of the phone keeps the label; loading the saved file twice gives its points once, as the label had them. */
    static <A extends Activity> A turnedThenLoadedTwice(ActivityController<A> screen, double area, double length) {
        String label = text(screen.get(), R.id.distance);
        A a = turned(screen);
        assertEquals(label, text(a, R.id.distance));
        // The unit values are checked as well as the label, since both come from the restored
        // points.
        inUnits(a, area, length);
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        // The second load must not add the points again: the label and the units stay as they
        // were.
        click(a, R.id.ll_load_area);
        assertEquals(label, text(a, R.id.distance));
        inUnits(a, area, length);
        return a;
    }
}
