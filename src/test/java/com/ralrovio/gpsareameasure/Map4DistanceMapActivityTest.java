package com.ralrovio.gpsareameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.PointDatabase;

@RunWith(RobolectricTestRunner.class)
public class Map4DistanceMapActivityTest {
    private ActivityController<Map4DistanceMapActivity> controller;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    @Before
    public void gpsOnAndAllowed() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The home screen's Distance button, then the screen it starts. */
    private Map4DistanceMapActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ll_distance_measuring).performClick();
        return start(shadowOf(home).getNextStartedActivity());
    }

    private Map4DistanceMapActivity start(Intent intent) {
        controller = Robolectric.buildActivity(Map4DistanceMapActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static View mapView(Map4DistanceMapActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    private static void touch(View v, int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, downTime + 10, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the map at (x, y) of the map's view. */
    private static void tap(Map4DistanceMapActivity a, int x, int y) {
        long t = SystemClock.uptimeMillis();
        touch(mapView(a), MotionEvent.ACTION_DOWN, x, y, t);
        touch(mapView(a), MotionEvent.ACTION_UP, x, y, t);
        ShadowLooper.idleMainLooper();
    }

    /** Screen point of a place on the map, as the map shows it now. */
    private static android.graphics.Point onScreen(Map4DistanceMapActivity a, double lat, double lng) {
        return a.googleMap.getProjection().toScreenLocation(new LatLng(lat, lng));
    }

    /** Drags the editor's handle (shown under the selected point) by (dx, dy) pixels. */
    private static void drag(Map4DistanceMapActivity a, LatLng from, int dx, int dy) {
        android.graphics.Point p = onScreen(a, from.latitude, from.longitude);
        View handle = ((android.view.ViewGroup) a.pointEditor).getChildAt(0);
        int[] origin = new int[2];
        a.pointEditor.getLocationOnScreen(origin);
        long t = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_DOWN, handle.getLayoutParams().width / 2f, 0, t);
        touch(handle, MotionEvent.ACTION_MOVE, p.x + dx + origin[0], p.y + dy + origin[1], t);
        touch(handle, MotionEvent.ACTION_UP, p.x + dx + origin[0], p.y + dy + origin[1], t);
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean highlighted(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor() == ContextCompat.getColor(a, R.color.colorPrimary);
    }

    /** The number the distance label shows, e.g. 1234 for "Distance: 1,234 m". */
    private static double shownDistance(Activity a, String unit) {
        String label = text(a, R.id.distance);
        assertTrue(label, label.startsWith("Distance: ") && label.endsWith(" " + unit));
        return Double.parseDouble(label.substring(10, label.length() - unit.length() - 1).replace(",", ""));
    }

    /** Length in metres of the line through the points the editor holds (spherical earth). */
    private static double lineLength(Map4DistanceMapActivity a) {
        double sum = 0;
        List<app.geo.Marker> p = a.pointEditor.getPoints();
        for (int i = 1; i < p.size(); i++) {
            double f1 = Math.toRadians(p.get(i - 1).latitude), f2 = Math.toRadians(p.get(i).latitude);
            double df = f2 - f1, dl = Math.toRadians(p.get(i).longitude - p.get(i - 1).longitude);
            double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            sum += 2 * 6371009 * Math.asin(Math.sqrt(h));
        }
        return sum;
    }

    private static void assertNear(double expected, double actual) {
        assertEquals(expected, actual, Math.max(1.0, expected * 0.005));
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static void gpsFix(double lat, double lng) {
        shadowOf(locationManager()).simulateLocation(fix(lat, lng));
        ShadowLooper.idleMainLooper();
    }

    private static File csv(File dir, String name, String content) throws IOException {
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(content);
        }
        return f;
    }

    private static int indexOf(ListAdapter adapter, String fileName) {
        int i = 0;
        while (!((File) adapter.getItem(i)).getName().equals(fileName)) i++;
        return i;
    }

    @Test
    public void opensWithMapZeroDistanceAndTabs() {
        Map4DistanceMapActivity a = open();
        assertNotNull(mapView(a));
        assertNotNull(a.googleMap);
        assertEquals("Distance: 0 m", text(a, R.id.distance));
        for (int tab : new int[]{R.id.ll_area, R.id.ll_distance, R.id.ll_unit, R.id.ll_elevation, R.id.ll_share}) {
            assertTrue(shown(a, tab));
        }
        assertTrue(highlighted(a, R.id.tv_area));
    }

    @Test
    public void tappedPointsMakeTheLineAndItsLength() {
        Map4DistanceMapActivity a = open();
        tap(a, 60, 100);
        assertEquals("Distance: 0 m", text(a, R.id.distance));
        tap(a, 160, 100);
        tap(a, 160, 180);
        assertEquals(3, a.pointEditor.getCount());
        assertTrue(lineLength(a) > 1000);
        assertNear(lineLength(a), shownDistance(a, "m"));
    }

    @Test
    public void selectDragDeleteAndUndoEditTheLine() {
        Map4DistanceMapActivity a = open();
        tap(a, 60, 100);
        tap(a, 160, 100);
        tap(a, 160, 180);
        // the map tool shows the edit tools and the map types, and hides them again
        click(a, R.id.ll_map);
        assertTrue(shown(a, R.id.ll_detail_tool) && shown(a, R.id.ll_type_maps));
        click(a, R.id.ll_map);
        assertFalse(shown(a, R.id.ll_detail_tool) || shown(a, R.id.ll_type_maps));
        click(a, R.id.ll_map);
        // select steps to the first point and shows its coordinates
        click(a, R.id.ll_select);
        app.geo.Marker first = a.pointEditor.getPoints().get(0);
        assertEquals(0, a.pointEditor.getSelectedIndex());
        assertTrue(shown(a, R.id.tv_choose));
        assertEquals(first.latitude + "," + first.longitude, text(a, R.id.tv_choose));
        click(a, R.id.ll_select);
        assertEquals(1, a.pointEditor.getSelectedIndex());
        // drag the selected point down towards the third: the length follows
        double before = shownDistance(a, "m");
        app.geo.Marker second = a.pointEditor.getPoints().get(1);
        drag(a, new LatLng(second.latitude, second.longitude), 0, 40);
        assertEquals(3, a.pointEditor.getCount());
        assertTrue(second.latitude < first.latitude);
        assertNear(lineLength(a), shownDistance(a, "m"));
        assertTrue(shownDistance(a, "m") < before);
        // a midpoint dragged away becomes a new point
        android.graphics.Point mid = onScreen(a, (first.latitude + second.latitude) / 2, (first.longitude + second.longitude) / 2);
        tap(a, mid.x, mid.y);
        drag(a, new LatLng((first.latitude + second.latitude) / 2, (first.longitude + second.longitude) / 2), 0, -60);
        assertEquals(4, a.pointEditor.getCount());
        assertNear(lineLength(a), shownDistance(a, "m"));
        // delete the selected point
        double withFour = shownDistance(a, "m");
        click(a, R.id.ll_delete);
        assertEquals(3, a.pointEditor.getCount());
        assertTrue(shownDistance(a, "m") < withFour);
        // nothing selected: delete says so
        click(a, R.id.ll_delete);
        assertEquals(a.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());
        // undo brings the deleted point back and closes the tools
        click(a, R.id.ll_undo);
        assertEquals(4, a.pointEditor.getCount());
        assertNear(withFour, shownDistance(a, "m"));
        assertFalse(shown(a, R.id.ll_detail_tool));
    }

    @Test
    public void unitsDialogRewritesTheLabelAndKeepsTheChoice() {
        Map4DistanceMapActivity a = open();
        tap(a, 60, 100);
        tap(a, 160, 100);
        double metres = shownDistance(a, "m");
        shadowOf(a).clickMenuItem(R.id.action_units);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.rad_m2)).isChecked());
        dialog.findViewById(R.id.rad_km2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(text(a, R.id.distance).matches("Distance: [0-9,]+\\.\\d{3} km"));
        assertNear(metres / 1000, shownDistance(a, "km"));
        // the choice is kept for the next visit
        Map4DistanceMapActivity again = open();
        assertEquals("Distance: 0.000 km", text(again, R.id.distance));
        shadowOf(again).clickMenuItem(R.id.action_units);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) second.findViewById(R.id.rad_km2)).isChecked());
        second.findViewById(R.id.img_close).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void unitTabShowsTheDistanceInOtherUnitsUntilClosed() {
        Map4DistanceMapActivity a = open();
        tap(a, 60, 100);
        tap(a, 160, 100);
        double metres = a.distance;
        click(a, R.id.ll_unit);
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        assertTrue(highlighted(a, R.id.tv_unit));
        String units = text(a, R.id.distance_unit);
        assertTrue(units, units.startsWith(Map4DistanceMapActivity.numberFormat.format(metres) + " m\n"));
        assertTrue(units, units.contains(Map4DistanceMapActivity.numberFormat.format(metres / 1000) + " km\n"));
        assertTrue(units, units.endsWith(" nautical miles"));
        assertTrue(text(a, R.id.area).startsWith("0 m\u00B2"));
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
    }

    @Test
    public void areaDistanceAndElevationTabsHighlightAndClosePanels() {
        Map4DistanceMapActivity a = open();
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share));
        click(a, R.id.ll_distance);
        assertTrue(highlighted(a, R.id.tv_distance) && !highlighted(a, R.id.tv_share));
        assertFalse(shown(a, R.id.ll_more_share));
        assertTrue(shown(a, R.id.ll_share));
        click(a, R.id.ll_unit);
        click(a, R.id.ll_area);
        assertTrue(highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_distance));
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
        assertTrue(shown(a, R.id.ll_area) && shown(a, R.id.ll_unit));
        assertEquals(Map4DistanceMapActivity.Mode.AREA, a.mode);
        click(a, R.id.ll_unit);
        click(a, R.id.ll_elevation);
        assertTrue(highlighted(a, R.id.tv_elevation) && !highlighted(a, R.id.tv_unit));
        assertFalse(shown(a, R.id.ll_detail_unit));
        assertEquals(Map4DistanceMapActivity.Mode.ELEVATION, a.mode);
    }

    @Test
    public void shareTabSavesLoadsDeletesAndSharesFiles() throws IOException {
        Map4DistanceMapActivity a = open();
        File traces = a.getDir("traces", Context.MODE_PRIVATE);
        csv(traces, "old.csv", "1.0,1.0\n");
        csv(traces, "walk.csv", "2.0,2.0\n2.5;2.5\n");
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share) && highlighted(a, R.id.tv_share));
        // load: the list, its delete icon, then a pick
        click(a, R.id.ll_load_area);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter files = list.getListView().getAdapter();
        assertEquals(2, files.getCount());
        View row = files.getView(indexOf(files, "old.csv"), null, list.getListView());
        assertEquals("old", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.findViewById(R.id.icon).performClick();
        assertFalse(new File(traces, "old.csv").exists());
        assertEquals(1, files.getCount());
        shadowOf(list).clickOnItem(indexOf(files, "walk.csv"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, a.markerStack.size());
        assertEquals(new LatLng(2.5, 2.5), a.pointStack.peek());
        // save under a typed name
        click(a, R.id.ll_save);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("copy");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        File saved = new File(a.getExternalFilesDir(null), "copy.csv");
        if (!saved.exists()) saved = new File(traces, "copy.csv");
        List<String> lines = Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("2.0") && lines.get(1).startsWith("2.5"));
        // share a file from the list
        click(a, R.id.ll_detail_share);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter shared = pick.getListView().getAdapter();
        assertEquals(2, shared.getCount());
        shadowOf(pick).clickOnItem(indexOf(shared, "copy.csv"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/csv", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mapTypeButtonsAndMapTypeScreenChangeTheMap() {
        Map4DistanceMapActivity a = open();
        click(a, R.id.ll_map);
        click(a, R.id.tv_satallite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, a.googleMap.getMapType());
        assertEquals(ContextCompat.getColor(a, R.color.white), ((TextView) a.findViewById(R.id.tv_satallite)).getCurrentTextColor());
        click(a, R.id.tv_normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, a.googleMap.getMapType());
        click(a, R.id.tv_terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, a.googleMap.getMapType());
        click(a, R.id.tv_hydrid);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, a.googleMap.getMapType());
        click(a, R.id.tv_satallite);
        // kept for the next visit
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, open().googleMap.getMapType());
        // the menu's map type screen
        Map4DistanceMapActivity b = controller.get();
        shadowOf(b).clickMenuItem(R.id.action_type_map);
        ShadowActivity.IntentForResult request = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(SettingsTypeMapActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(205, request.requestCode);
        shadowOf(b).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", GoogleMap.MAP_TYPE_TERRAIN));
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, b.googleMap.getMapType());
    }

    /** The platform geocoder with one known place. */
    @Implements(Geocoder.class)
    public static class OnePlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            if (!name.equals("Eiffel Tower")) return new ArrayList<>();
            Address place = new Address(java.util.Locale.US);
            place.setLatitude(48.8584);
            place.setLongitude(2.2945);
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = OnePlaceGeocoder.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Map4DistanceMapActivity a = open();
        EditText search = a.findViewById(R.id.et_search);
        search.requestFocus();
        shadowOf(a).setCurrentFocus(search);
        // the keyboard's search action
        search.setText("Eiffel Tower");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        CameraPosition camera = a.googleMap.getCameraPosition();
        assertEquals(48.8584, camera.target.latitude, 1e-6);
        assertEquals(2.2945, camera.target.longitude, 1e-6);
        assertEquals(10f, camera.zoom, 0.001f);
        // the search icon at the field's right end
        a.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 12f));
        long t = SystemClock.uptimeMillis();
        touch(search, MotionEvent.ACTION_DOWN, search.getWidth() - 2, search.getHeight() / 2f, t);
        touch(search, MotionEvent.ACTION_UP, search.getWidth() - 2, search.getHeight() / 2f, t);
        ShadowLooper.idleMainLooper();
        assertEquals(48.8584, a.googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(12f, a.googleMap.getCameraPosition().zoom, 0.001f);
        // no match
        search.setText("Nowhere at all");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLocationCentresOnFirstFixAndTogglesTheLayer() {
        Map4DistanceMapActivity a = open();
        gpsFix(48.85, 2.35);
        CameraPosition camera = a.googleMap.getCameraPosition();
        assertEquals(48.85, camera.target.latitude, 1e-6);
        assertEquals(16f, camera.zoom, 0.001f);
        gpsFix(40.0, -3.7);
        assertEquals(48.85, a.googleMap.getCameraPosition().target.latitude, 1e-6);
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertTrue(a.googleMap.isMyLocationEnabled());
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertFalse(a.googleMap.isMyLocationEnabled());
    }

    @Test
    public void locationOffAsksForTheSettingsThenFollowsTheFix() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Map4DistanceMapActivity a = open();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(214, request.requestCode);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        gpsFix(51.5, -0.12);
        assertEquals(51.5, a.googleMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void savePointStoresTheCurrentFix() {
        Map4DistanceMapActivity a = open();
        click(a, R.id.btn_save_point);
        assertEquals(null, ShadowToast.getLatestToast());
        gpsFix(48.85, 2.35);
        click(a, R.id.btn_save_point);
        assertEquals("Add 48.85,2.35", ShadowToast.getTextOfLatestToast());
        try (Cursor c = new PointDatabase(a).helper.getReadableDatabase().rawQuery("SELECT latitude, longitude FROM points", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("48.85", c.getString(0));
            assertEquals("2.35", c.getString(1));
        }
    }

    @Test
    public void pointFileFromAnotherAppIsDrawn() throws IOException {
        File f = csv(app().getCacheDir(), "shared.csv", "10.0,20.0\nnot a point\n10.5;20.5\n");
        Map4DistanceMapActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
        assertEquals(2, a.markerStack.size());
        assertEquals(1, a.polylineStack.size());
        CameraPosition camera = a.googleMap.getCameraPosition();
        assertEquals(new LatLng(10.0, 20.0), camera.target);
        assertEquals(16f, camera.zoom, 0.001f);
    }

    @Test
    public void rotationKeepsTheTraceAndBackLeaves() throws IOException {
        csv(app().getDir("traces", Context.MODE_PRIVATE), "walk.csv", "2.0,2.0\n2.5,2.5\n");
        Map4DistanceMapActivity a = open();
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        assertEquals(2, a.pointStack.size());
        controller.recreate();
        ShadowLooper.idleMainLooper();
        Map4DistanceMapActivity rotated = controller.get();
        assertEquals(2, rotated.pointStack.size());
        assertEquals(2, rotated.markerStack.size());
        CameraPosition camera = rotated.googleMap.getCameraPosition();
        assertEquals(new LatLng(2.0, 2.0), camera.target);
        assertEquals(16f, camera.zoom, 0.001f);
        rotated.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(rotated.isFinishing());
    }
}
