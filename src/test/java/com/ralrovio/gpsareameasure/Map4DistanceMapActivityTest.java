/*
 * Robolectric tests that drive the distance-measuring map screen through taps, drags, tab and menu
 * clicks. Each test reaches the screen through open(), which builds the intent from the home
 * screen's distance button, or through start() with an intent of its own. start() sets up the
 * activity and keeps its ActivityController in controller, so a later step can recreate it.
 * Lengths shown on screen are checked against lineLength(), a great-circle sum over the points the
 * editor holds, using assertNear's tolerance. Most screen reads and the shared scenarios come from
 * the statically imported ScreenTestSupport helpers.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Map4DistanceMapActivityTest {
    /**
     * Holds the controller of the most recently started activity. A second open() in the same test
     * replaces it, so recreate() and turnedThenLoadedTwice act on the newest screen.
     */
    private ActivityController<Map4DistanceMapActivity> controller;

    @Before
    public void gpsOn() {
        gpsOnAndAllowed();
    }

    /** The home screen's Distance button, then the screen it starts. */
    private Map4DistanceMapActivity open() {
        return start(fromHome(R.id.ll_distance_measuring));
    }

    private Map4DistanceMapActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. idle() then runs before the
        // activity is returned, so every test reads the screen only after that step.
        controller = Robolectric.buildActivity(Map4DistanceMapActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Screen point of a place on the map, as the map shows it now. */
    private static android.graphics.Point onScreen(Map4DistanceMapActivity a, double lat, double lng) {
        // Uses the map's projection at the moment of the call, so a point taken before a camera
        // move or a drag no longer matches the screen afterwards. Compute it just before it is
        // used.
        return a.googleMap.getProjection().toScreenLocation(new LatLng(lat, lng));
    }

    /** Length in metres of the line through the points the editor holds (spherical earth). */
    private static double lineLength(Map4DistanceMapActivity a) {
        // Haversine sum over consecutive points. With fewer than two points the loop never runs
        // and the result is 0. For example, (0,0) to (0,0.01) gives df = 0 and dl ≈ 1.745e-4 rad.
        // Then h = sin²(dl/2) ≈ 7.6e-9 and the result is 2·6371009·asin(8.73e-5) ≈ 1112 m.
        double sum = 0;
        List<app.geo.MapPoint> p = a.pointEditor.getPoints();
        for (int i = 1; i < p.size(); i++) {
            double f1 = Math.toRadians(p.get(i - 1).latitude), f2 = Math.toRadians(p.get(i).latitude);
            double df = f2 - f1, dl = Math.toRadians(p.get(i).longitude - p.get(i - 1).longitude);
            double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            // 2·R·asin(√h) turns the haversine into metres on a sphere of radius 6371009 m, the
            // radius the javadoc's spherical-earth length assumes.
            sum += 2 * 6371009 * Math.asin(Math.sqrt(h));
        }
        return sum;
    }

    private static void assertNear(double expected, double actual) {
        // Tolerance is 0.5 % of the expected value, but never below 1 m. A 200 m line may be off
        // by 1 m and a 3000 m line by 15 m. An expected 0 still allows 1 m.
        assertEquals(expected, actual, Math.max(1.0, expected * 0.005));
    }

    @Test
    public void approximateLocationOnlyIsNotAskedForAgain() {
        // Both location permissions are denied before the screen opens, so the check sees the
        // state the activity meets at start-up.
        shadowOf(app()).denyPermissions(FINE, COARSE);
        approximateOnlyNotAskedAgain(open());
    }

    @Test
    public void opensWithMapZeroDistanceAndTabs() {
        Map4DistanceMapActivity a = open();
        assertNotNull(mapView(a));
        assertNotNull(a.googleMap);
        // With no points the label shows the integer form "0 m". The loop then checks that every
        // tab button is visible. The area tab, not the distance tab, starts highlighted.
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
        // A single point gives no segment, so the length stays 0.
        assertEquals("Distance: 0 m", text(a, R.id.distance));
        tap(a, 160, 100);
        tap(a, 160, 180);
        assertEquals(3, a.pointEditor.getCount());
        // The lower bound makes sure the taps landed far enough apart on the map for the length
        // comparison below to mean something.
        assertTrue(lineLength(a) > 1000);
        assertNear(lineLength(a), shown(a, "Distance", "m"));
    }

    @Test
    public void tappedPointsAreSavedGivenInUnitsKeptOnTurningAndLoadedOnce() throws IOException {
        Map4DistanceMapActivity a = open();
        // The helper's square is measured here as an open line, so only three sides count toward
        // the distance.
        square(a, a.googleMap, 0.01);
        near(3 * SIDE, shown(a, "Distance", "m"));
        savedAndInUnits(a, corners(0.01), SQUARE, 3 * SIDE);
        // Works through the controller field, which open() filled above.
        turnedThenLoadedTwice(controller, SQUARE, 3 * SIDE);
    }

    @Test
    public void selectDragDeleteAndUndoEditTheLine() {
        Map4DistanceMapActivity a = open();
        triangle(a);
        // the map tool shows the edit tools and the map types, and hides them again
        click(a, R.id.ll_map);
        assertTrue(shown(a, R.id.ll_detail_tool) && shown(a, R.id.ll_type_maps));
        click(a, R.id.ll_map);
        assertFalse(shown(a, R.id.ll_detail_tool) || shown(a, R.id.ll_type_maps));
        // The third click opens the tools again for the steps that follow.
        click(a, R.id.ll_map);
        // select steps to the first point and shows its coordinates
        click(a, R.id.ll_select);
        app.geo.MapPoint first = a.pointEditor.getPoints().get(0);
        assertEquals(0, a.pointEditor.getSelectedIndex());
        assertTrue(shown(a, R.id.tv_choose));
        // The coordinates appear as the two doubles joined by a comma with Java's default
        // double-to-string form.
        assertEquals(first.latitude + "," + first.longitude, text(a, R.id.tv_choose));
        click(a, R.id.ll_select);
        assertEquals(1, a.pointEditor.getSelectedIndex());
        // drag the selected point down towards the third: the length follows
        double before = shown(a, "Distance", "m");
        app.geo.MapPoint second = a.pointEditor.getPoints().get(1);
        android.graphics.Point p = onScreen(a, second.latitude, second.longitude);
        // Screen y grows downward, so 40 px lower moves the point south, toward the third point,
        // which shortens the line.
        drag((View) a.pointEditor, p.x, p.y + 40);
        assertEquals(3, a.pointEditor.getCount());
        assertTrue(second.latitude < first.latitude);
        assertNear(lineLength(a), shown(a, "Distance", "m"));
        assertTrue(shown(a, "Distance", "m") < before);
        // a midpoint dragged away becomes a new point
        android.graphics.Point mid = onScreen(a, (first.latitude + second.latitude) / 2, (first.longitude + second.longitude) / 2);
        // The tap comes first and the drag from the same spot follows; only after the drag does
        // the count go from 3 to 4.
        tap(a, mid.x, mid.y);
        drag((View) a.pointEditor, mid.x, mid.y - 60);
        assertEquals(4, a.pointEditor.getCount());
        assertNear(lineLength(a), shown(a, "Distance", "m"));
        // delete the selected point
        double withFour = shown(a, "Distance", "m");
        click(a, R.id.ll_delete);
        assertEquals(3, a.pointEditor.getCount());
        assertTrue(shown(a, "Distance", "m") < withFour);
        // nothing selected: delete says so
        click(a, R.id.ll_delete);
        assertEquals(a.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());
        // undo brings the deleted point back and closes the tools
        click(a, R.id.ll_undo);
        assertEquals(4, a.pointEditor.getCount());
        // Compared with assertNear rather than exactly, because the restored line is measured
        // again.
        assertNear(withFour, shown(a, "Distance", "m"));
        assertFalse(shown(a, R.id.ll_detail_tool));
    }

    @Test
    public void unitsDialogRewritesTheLabelAndKeepsTheChoice() {
        Map4DistanceMapActivity a = open();
        tap(a, 60, 100);
        tap(a, 160, 100);
        double metres = shown(a, "Distance", "m");
        shadowOf(a).clickMenuItem(R.id.action_units);
        Dialog dialog = shownDialog();
        // Metres are the default choice when no unit has been picked before.
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.rad_m2)).isChecked());
        dialog.findViewById(R.id.rad_km2).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // After switching to km the label has digits with optional grouping commas and exactly
        // three decimals.
        assertTrue(text(a, R.id.distance).matches("Distance: [0-9,]+\\.\\d{3} km"));
        assertNear(metres / 1000, shown(a, "Distance", "km"));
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
        // Centres the camera between the two places before tapping them. The taps lie 0.01° of
        // longitude apart on the equator, the same spacing the checks below compare with SIDE.
        a.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0.005), 15f));
        tap(a, a.googleMap, new LatLng(0, 0));
        tap(a, a.googleMap, new LatLng(0, 0.01));
        click(a, R.id.ll_unit);
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        assertTrue(highlighted(a, R.id.tv_unit));
        String units = text(a, R.id.distance_unit);
        // num() reads the number in front of each unit and its line break in the unit text. The km
        // line should be the metre value divided by 1000.
        near(SIDE, num(units, "m\n"));
        near(SIDE / 1000, num(units, "km\n"));
        assertTrue(units, units.endsWith(" nautical miles"));
        assertTrue(text(a, R.id.area).startsWith("0 m\u00B2"));
        // the metric box: kept in the settings, and the distance follows
        boolean metric = ((android.widget.CheckBox) a.findViewById(R.id.metric)).isChecked();
        click(a, R.id.metric);
        // The stored default is the old value, so a missing "metric" key makes this fail instead
        // of passing.
        assertEquals(!metric, a.getSharedPreferences("settings", 0).getBoolean("metric", metric));
        // If the box was on before, the click turns it off and the distance shows in feet: metres
        // / 0.3048. Otherwise it stays in metres.
        near(metric ? SIDE / 0.3048 : SIDE, shown(a, "Distance", metric ? "ft" : "m"));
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
        // Clicking the area tab switches the mode field as well as the highlight. The elevation
        // tab does the same below.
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
        File traces = traces();
        csv(traces, "old.csv", "1.0,1.0\n");
        // The second line uses ';' instead of ','. The checks below still expect two points ending
        // at (2.5, 2.5), so the loader accepts either separator.
        csv(traces, "walk.csv", "2.0,2.0\n2.5;2.5\n");
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share) && highlighted(a, R.id.tv_share));
        // load: the list, its delete icon, then a pick
        deleteFromLoadListThenLoad(a, traces, 2, "old.csv", "walk.csv");
        assertEquals(2, a.pointEditor.getCount());
        // The top of pointStack is the last point loaded.
        assertEquals(new LatLng(2.5, 2.5), a.pointStack.peek());
        File saved = saveUnderTypedName(a, "copy");
        List<String> lines = Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        // startsWith is used because a saved line may carry more than the two coordinates.
        assertTrue(lines.get(0).startsWith("2.0") && lines.get(1).startsWith("2.5"));
        // share a file from the list, which held both files
        sharedThroughTheChooser(a, "copy.csv", saved);
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void mapTypeButtonsAndMapTypeScreenChangeTheMap() {
        // satellite kept for the next visit, terrain from the menu's map type screen
        mapTypeButtonsAndScreen(this::open, a -> a.googleMap, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN);
    }

    @Test
    @Config(shadows = Places.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        geocoderKnowsTheEiffelTower();
        Map4DistanceMapActivity a = open();
        EditText search = eiffelTowerFoundByKeyAndIcon(a, a.googleMap);
        // no match
        searchKey(search, "Nowhere at all");
        noLocationFoundToast(a);
    }

    @Test
    public void myLocationCentresOnFirstFixAndTogglesTheLayer() {
        Map4DistanceMapActivity a = open();
        gpsFix(48.85, 2.35);
        cameraStaysOnFirstFixAndMenuTogglesMyLocation(a, a.googleMap);
    }

    @Test
    public void locationOffAsksForTheSettingsThenFollowsTheFix() {
        // Location is switched off before the screen opens, so start-up meets it off.
        locationOff();
        Map4DistanceMapActivity a = open();
        settingsScreenRequestedThenGpsOn(a);
        gpsFix(51.5, -0.12);
        // The camera follows the first fix once GPS is back, to within 1e-6 degrees of latitude.
        assertEquals(51.5, a.googleMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void savePointStoresTheCurrentFix() {
        Map4DistanceMapActivity a = open();
        // Saving before any fix must produce nothing, which the helper checks before a fix
        // arrives.
        savePointWithoutFixSaysNothing(a);
        gpsFix(48.85, 2.35);
        savePointStoresTheFix(a);
    }

    @Test
    public void pointFileFromAnotherAppIsDrawn() throws IOException {
        // Started from a view intent instead of the home screen, so the points come from the
        // intent's file.
        Map4DistanceMapActivity a = start(viewOfSharedPointFile());
        assertEquals(2, a.pointEditor.getCount());
        assertTrue(lineLength(a) > 70000);
        assertNear(lineLength(a), shown(a, "Distance", "m"));
        cameraAt(a.googleMap, new LatLng(10.0, 20.0), 16f);
        // Recreating the activity must keep both points from the opened file.
        controller.recreate();
        idle();
        assertEquals(2, controller.get().pointEditor.getCount());
    }

    @Test
    public void rotationKeepsTheTraceAndBackLeaves() throws IOException {
        // The file is written before the screen opens, so the load list already contains it.
        csv(traces(), "walk.csv", "2.0,2.0\n2.5,2.5\n");
        Map4DistanceMapActivity a = open();
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        assertEquals(2, a.pointStack.size());
        controller.recreate();
        idle();
        Map4DistanceMapActivity rotated = controller.get();
        assertEquals(2, rotated.pointEditor.getCount());
        cameraAt(rotated.googleMap, new LatLng(2.0, 2.0), 16f);
        // Back goes through the OnBackPressedDispatcher, the same path a key press takes, and must
        // finish the screen.
        rotated.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(rotated.isFinishing());
    }
}
