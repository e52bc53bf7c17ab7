package com.ralrovio.gpsareameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.db.PointDatabase;

/**
 * What the screen tests share: the geocoder shadow, GPS fixes, starts from the home screen, finger taps on
 * the map stand-in's view, views by id, the latest dialog, the search field and point files.
 */
public final class ScreenTestSupport {
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    private ScreenTestSupport() {
    }

    /** The host's geocoder with a place list (ShadowGeocoder keeps answers per Geocoder object). */
    @Implements(Geocoder.class)
    public static class Places {
        public static final Map<String, Address> byName = new HashMap<>();
        static String street;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return byName.containsKey(name) ? List.of(byName.get(name)) : List.of();
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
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
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    static void gpsOnAndAllowed() {
        shadowOf(app()).grantPermissions(FINE, COARSE);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void locationOff() {
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(gps()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** A GPS fix from the host's location manager. */
    static void gpsFix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps()).simulateLocation(l);
        idle();
    }

    /** A GPS fix 2 s after the last. */
    static void fix(double lat, double lng) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        gpsFix(lat, lng);
    }

    /** Waits up to 30 s, running the main looper, until the screen shows the condition (answers from other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; idle()) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The intent the home screen starts after a tap on the button (and on the choices of the dialog it opens). */
    static Intent fromHome(int button, int... choices) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(button).performClick();
        for (int choice : choices) ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen the way the home screen's button does. */
    static <T extends Activity> T startFromHome(int button, Class<T> screen) {
        Intent next = fromHome(button);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static void touch(View v, int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, downTime + 10, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the view at (x, y). */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, t);
        touch(v, MotionEvent.ACTION_UP, x, y, t);
        idle();
    }

    static View mapView(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** A finger's tap on the map stand-in's view at (x, y). */
    static void tap(FragmentActivity a, int x, int y) {
        tap(mapView(a), x, y);
    }

    /** A finger's tap on the map stand-in's view at the point's place on screen. */
    static void tap(FragmentActivity a, GoogleMap map, LatLng point) {
        Point p = map.getProjection().toScreenLocation(point);
        tap(a, p.x, p.y);
    }

    /** The side in metres of a 0.01° square on the equator (earth radius 6371009 m), and its area in m². */
    static final double SIDE = 1111.95, SQUARE = SIDE * SIDE;

    /** Within 1 %. */
    static void near(double expected, double actual) {
        assertEquals(expected, actual, expected * 0.01);
    }

    /** Taps the corners of a square of the given side in degrees, south-west corner at (0, 0), zoomed in on it. */
    static void square(FragmentActivity a, GoogleMap map, double side) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(side / 2, side / 2), 15f));
        for (double[] c : new double[][]{{0, 0}, {0, side}, {side, side}, {side, 0}}) tap(a, map, new LatLng(c[0], c[1]));
    }

    /** Drags the point editor's handle (shown under the selected point) so that its tip lands on (x, y) of the map. */
    static void drag(View editor, int x, int y) {
        View handle = ((ViewGroup) editor).getChildAt(0);
        int[] origin = new int[2];
        editor.getLocationOnScreen(origin);
        long t = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_DOWN, handle.getLayoutParams().width / 2f, 0, t);
        touch(handle, MotionEvent.ACTION_MOVE, x + origin[0], y + origin[1], t);
        touch(handle, MotionEvent.ACTION_UP, x + origin[0], y + origin[1], t);
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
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
        return color(a, id) == ContextCompat.getColor(a, R.color.colorPrimary);
    }

    /** The number after the label, e.g. 1234.5 for "Distance: 1,234.5 m". */
    static double shown(Activity a, String label, String unit) {
        String s = text(a, R.id.distance);
        assertTrue(s, s.startsWith(label + ": ") && s.endsWith(" " + unit));
        return Double.parseDouble(s.substring(label.length() + 2, s.length() - unit.length() - 1).replace(",", ""));
    }

    /** The number on the line of the text that ends in " unit", e.g. 1.2 for ("3 m\n1.2 km\n", "km\n"). */
    static double num(String text, String unit) {
        int end = text.indexOf(" " + unit);
        assertTrue(text, end >= 0);
        return Double.parseDouble(text.substring(text.lastIndexOf('\n', end) + 1, end).replace(",", ""));
    }

    /** The search field, focused as by the user's finger (the window's focus is the shadow's under Robolectric). */
    static EditText searchField(Activity a) {
        EditText field = a.findViewById(R.id.et_search);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        return field;
    }

    /** The keyboard's search action. */
    static void searchKey(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** A tap on the search icon at the field's right end. */
    static void searchIcon(EditText field) {
        tap(field, field.getWidth() - 2, field.getHeight() / 2f);
    }

    /** Types the text into the search field and taps its search icon. */
    static void search(Activity a, String place) {
        EditText field = searchField(a);
        field.setText(place);
        searchIcon(field);
    }

    static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    static List<String> stored(PointDatabase db) {
        List<String> all = new ArrayList<>();
        Cursor c = db.helper.getReadableDatabase().rawQuery("SELECT latitude, longitude FROM points ORDER BY _id", null);
        while (c.moveToNext()) {
            all.add(c.getString(0) + ", " + c.getString(1));
        }
        c.close();
        return all;
    }

    static File traces() {
        return app().getDir("traces", Context.MODE_PRIVATE);
    }

    static File csv(File dir, String name, String content) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    static int indexOf(ListAdapter adapter, String fileName) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((File) adapter.getItem(i)).getName().equals(fileName)) return i;
        }
        throw new AssertionError(fileName + " not listed");
    }
}
