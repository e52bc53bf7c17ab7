/*
 * Robolectric tests for the GPS walk-distance screen, reached from the home screen's GPS measuring
 * dialog. open() checks that the home screen resolves to this activity and start() keeps its
 * controller for recreation. walk() opens the screen and feeds fixes in order through fix(), which
 * first advances ten seconds of main-looper time. The fixed corners A, B, C and E lie 100 m apart
 * on the equator, so labels can be compared exactly as "100 m", "200 m" and so on. Shared checks
 * for files, units, map types and location come from ScreenTestSupport.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The GPS walk distance screen, opened from the home screen's GPS measuring dialog. */
@RunWith(RobolectricTestRunner.class)
public class Map4GPSDistanceMapActivityTest {
    /** 100 m of latitude, and of longitude on the equator. */
    private static final double D = 0.000899322;
    /**
     * A→B runs 100 m east along the equator, B→C 100 m north, and C→E about 100 m west at latitude
     * D. The cosine there differs from 1 by about 1e-10, so the rounded labels come out as 100,
     * 200 and 300 m.
     */
    private static final LatLng A = new LatLng(0, 10), B = new LatLng(0, 10 + D), C = new LatLng(D, 10 + D),
            E = new LatLng(D, 10);

    /**
     * Replaced by each open() or start(), so recreation always targets the newest activity.
     */
    private ActivityController<Map4GPSDistanceMapActivity> controller;

    @Before
    public void gpsOn() {
        // Runs before each test; tests that need location off or permissions denied change it
        // before open().
        gpsOnAndAllowed();
    }

    /** Home screen, GPS measuring, distance. */
    private Map4GPSDistanceMapActivity open() {
        // The first id is the home screen's GPS measuring button, the second the distance choice
        // in its dialog.
        Intent intent = fromHome(R.id.ll_gps_measuring, R.id.tv_select_distance);
        // Fails early if the home screen's choice resolves to another screen, before any of its
        // steps run.
        assertEquals(Map4GPSDistanceMapActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private Map4GPSDistanceMapActivity start(Intent intent) {
        controller = Robolectric.buildActivity(Map4GPSDistanceMapActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private void fix(LatLng at) {
        // Advances the main looper's clock by ten seconds, running any tasks due in that time, so
        // successive fixes reach the activity ten seconds apart.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        gpsFix(at.latitude, at.longitude);
    }

    private Map4GPSDistanceMapActivity walk(LatLng... points) {
        Map4GPSDistanceMapActivity a = open();
        // No start click is needed: after a single fix the stop button already shows and the point
        // is recorded.
        for (LatLng p : points) fix(p);
        return a;
    }

    @Test
    public void approximateLocationOnlyIsNotAskedForAgain() {
        shadowOf(app()).denyPermissions(FINE, COARSE);
        approximateOnlyNotAskedAgain(open());
    }

    @Test
    public void opensWithTheMapZeroDistanceAndTheStartButton() {
        Map4GPSDistanceMapActivity a = open();
        assertTrue(a.map != null && mapView(a) != null);
        assertEquals("Distance: 0 m", text(a, R.id.distance));
        assertTrue(shown(a, R.id.img_start));
        assertFalse(shown(a, R.id.img_stop));
        assertTrue(highlighted(a, R.id.tv_area));
    }

    @Test
    public void gpsOffAsksForTheLocationSettings() {
        locationOff();
        Map4GPSDistanceMapActivity a = open();
        // After GPS comes back on, the first fix becomes the first point of the track.
        settingsScreenRequestedThenGpsOn(a);
        fix(A);
        assertEquals(1, a.pointsView.getCount());
    }

    @Test
    public void startShowsTheTrackingControlsAndRecordsAgainAfterAStop() {
        Map4GPSDistanceMapActivity a = walk(A, B);
        click(a, R.id.img_stop);
        click(a, R.id.img_start);
        // While recording, the start button and both tool bars are hidden.
        assertFalse(shown(a, R.id.img_start) || shown(a, R.id.ll_tools) || shown(a, R.id.ll_detail_tool));
        assertTrue(shown(a, R.id.img_stop));
        fix(C);
        // The fix after the restart is added to the two points kept from before, so the track
        // continues instead of starting over.
        assertEquals(3, a.pointsView.getCount());
        assertEquals("Distance: 200 m", text(a, R.id.distance));
    }

    @Test
    public void walkingDrawsTheLineAndShowsItsLength() {
        Map4GPSDistanceMapActivity a = walk(A);
        cameraAt(a.map, A, 16f);
        assertEquals(1, a.pointsView.getCount());
        assertTrue(shown(a, R.id.img_stop) && !shown(a, R.id.img_start));
        fix(B);
        // 2 m further on: no new point
        fix(new LatLng(0.000018, 10 + D));
        assertEquals(2, a.pointsView.getCount());
        assertEquals("Distance: 100 m", text(a, R.id.distance));
        fix(C);
        assertEquals(3, a.pointsView.getCount());
        assertEquals("Distance: 200 m", text(a, R.id.distance));
    }

    @Test
    public void walkedPointsAreSavedGivenInUnitsKeptOnTurningAndLoadedOnce() throws IOException {
        Map4GPSDistanceMapActivity a = walk(A, B, C, E);
        assertEquals("Distance: 300 m", text(a, R.id.distance));
        // 10000 is the area in m² of the 100 m by 100 m square, and 300 the length of its three
        // sides.
        savedAndInUnits(a, List.of(A, B, C, E), 10000, 300);
        a = turnedThenLoadedTwice(controller, 10000, 300);
        // the recording goes on
        assertTrue(shown(a, R.id.img_stop));
        // One degree step D west of E adds another 100 m, showing the recording survived the turn.
        fix(new LatLng(D, 10 - D));
        assertEquals("Distance: 400 m", text(a, R.id.distance));
    }

    @Test
    public void stopBringsBackTheIdleControlsAndEndsTheRecording() {
        Map4GPSDistanceMapActivity a = walk(A, B);
        click(a, R.id.img_stop);
        assertTrue(shown(a, R.id.img_start) && shown(a, R.id.ll_tools) && shown(a, R.id.ll_detail_tool));
        assertFalse(shown(a, R.id.img_stop));
        // After stop, a new fix is ignored: still two points and 100 m.
        fix(C);
        assertEquals(2, a.pointsView.getCount());
        assertEquals("Distance: 100 m", text(a, R.id.distance));
    }

    @Test
    public void editSelectDeleteUndoToolsAndMapTap() {
        Map4GPSDistanceMapActivity a = walk(A, B, C);
        // Stopping first brings back the edit tools used below.
        click(a, R.id.img_stop);
        click(a, R.id.ll_map);
        assertTrue(shown(a, R.id.ll_detail_tool) && shown(a, R.id.ll_type_maps));
        click(a, R.id.ll_map);
        assertFalse(shown(a, R.id.ll_detail_tool) || shown(a, R.id.ll_type_maps));
        click(a, R.id.ll_map);
        // nothing selected
        click(a, R.id.ll_delete);
        assertEquals(a.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());
        // select steps to the first point and shows where it is
        click(a, R.id.ll_select);
        assertEquals(0, a.pointsView.getSelectedIndex());
        assertTrue(shown(a, R.id.tv_choose));
        // A prints as "0.0,10.0", the two doubles in Java's default form joined by a comma.
        assertEquals(A.latitude + "," + A.longitude, text(a, R.id.tv_choose));
        // Removing A leaves B and C, 100 m apart. Undo then restores the 200 m track and hides the
        // tools.
        click(a, R.id.ll_delete);
        assertEquals(2, a.pointsView.getCount());
        assertEquals("Distance: 100 m", text(a, R.id.distance));
        click(a, R.id.ll_undo);
        assertEquals(3, a.pointsView.getCount());
        assertEquals("Distance: 200 m", text(a, R.id.distance));
        assertFalse(shown(a, R.id.ll_detail_tool));
        // a tap on the map adds a point 100 m on
        tap(a, a.map, new LatLng(D, 10));
        assertEquals(4, a.pointsView.getCount());
        assertEquals("Distance: 300 m", text(a, R.id.distance));
    }

    @Test
    public void unitsDialogRewritesTheLabelAndKeepsTheChoice() {
        Map4GPSDistanceMapActivity a = walk(A, B);
        shadowOf(a).clickMenuItem(R.id.action_units);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rad_m2)).isChecked());
        dialog.findViewById(R.id.rad_km2).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The 100 m track shows in km with three decimals.
        assertEquals("Distance: 0.100 km", text(a, R.id.distance));
        // A fresh activity already shows km, so the choice outlives the screen.
        Map4GPSDistanceMapActivity again = open();
        assertEquals("Distance: 0.000 km", text(again, R.id.distance));
        shadowOf(again).clickMenuItem(R.id.action_units);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rad_km2)).isChecked());
    }

    @Test
    public void unitTabShowsTheTraceInOtherUnitsAndTheMetricBox() throws IOException {
        Map4GPSDistanceMapActivity a = open();
        // The file is written after the screen opened, so the load click reads the directory at
        // that moment. Its two points are 100 m apart.
        csv(traces(), "walk.csv", "0.0,10.0\n0.0," + (10 + D) + "\n");
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        click(a, R.id.ll_distance);
        click(a, R.id.ll_unit);
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        assertTrue(highlighted(a, R.id.tv_unit));
        assertFalse(highlighted(a, R.id.tv_distance));
        String units = text(a, R.id.distance_unit);
        // Uses the activity's own numberFormat, so the grouping and decimal marks match whatever
        // the formatter produces.
        assertTrue(units, units.startsWith(Map4GPSDistanceMapActivity.numberFormat.format(100) + " m\n"));
        assertTrue(units, units.contains(Map4GPSDistanceMapActivity.numberFormat.format(0.1) + " km\n"));
        assertTrue(text(a, R.id.area).startsWith("0 m\u00B2"));
        CheckBox metric = a.findViewById(R.id.metric);
        boolean before = metric.isChecked();
        metric.performClick();
        // The stored default is the old value, so a missing key fails the check. The static
        // metricUnits field must follow the box as well.
        assertEquals(!before, a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("metric", before));
        assertEquals(!before, Map4GPSDistanceMapActivity.metricUnits);
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
    }

    @Test
    public void areaDistanceAndElevationTabsHighlightAndClosePanels() {
        Map4GPSDistanceMapActivity a = open();
        click(a, R.id.ll_share);
        click(a, R.id.ll_distance);
        assertTrue(highlighted(a, R.id.tv_distance) && !highlighted(a, R.id.tv_share));
        assertFalse(shown(a, R.id.ll_more_share));
        click(a, R.id.ll_unit);
        click(a, R.id.ll_area);
        assertTrue(highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_unit));
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
        click(a, R.id.ll_unit);
        click(a, R.id.ll_elevation);
        assertTrue(highlighted(a, R.id.tv_elevation) && !highlighted(a, R.id.tv_unit));
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
        // Returning to the share tab after elevation must leave the tab buttons in place.
        click(a, R.id.ll_share);
        // the tab buttons stay
        assertTrue(shown(a, R.id.ll_area) && shown(a, R.id.ll_unit));
        assertTrue(shown(a, R.id.ll_more_share) && highlighted(a, R.id.tv_share));
    }

    @Test
    public void shareTabSavesLoadsDeletesAndSharesFiles() throws IOException {
        Map4GPSDistanceMapActivity a = open();
        csv(traces(), "old.csv", "1.0,1.0\n");
        csv(traces(), "walk.csv", "2.0,2.0\n2.5;2.5\n");
        click(a, R.id.ll_share);
        deleteFromLoadListThenLoad(a, traces(), 2, "old.csv", "walk.csv");
        assertEquals(2, a.pointsView.getCount());
        // pathPoints holds the loaded points with the last one on top.
        assertEquals(new LatLng(2.5, 2.5), a.pathPoints.peek());
        File saved = saveUnderTypedName(a, "copy");
        List<String> lines = Files.readAllLines(saved.toPath());
        assertEquals(2, lines.size());
        // The second line was read from "2.5;2.5" but is written back with a comma.
        assertTrue(lines.get(0).startsWith("2.0,2.0") && lines.get(1).startsWith("2.5,2.5"));
        sharedThroughTheChooser(a, "copy.csv", saved);
    }

    @Test
    public void mapTypeButtonsAndMapTypeScreenChangeTheMap() {
        // satellite kept for the next visit, terrain from the menu's map type screen
        mapTypeButtonsAndScreen(this::open, a -> a.map, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN);
    }

    @Test
    public void myLocationMenuTogglesTheLayer() {
        Map4GPSDistanceMapActivity a = open();
        // The my-location layer starts enabled, and each click on the acction_current menu item
        // toggles it.
        assertTrue(a.map.isMyLocationEnabled());
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertFalse(a.map.isMyLocationEnabled());
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertTrue(a.map.isMyLocationEnabled());
    }

    @Test
    public void savePointStoresTheCurrentFix() {
        // One fix at that spot, which the helper then expects to be stored.
        Map4GPSDistanceMapActivity a = walk(new LatLng(48.85, 2.35));
        savePointStoresTheFix(a);
    }

    @Test
    public void pointFileFromAnotherAppIsDrawn() throws IOException {
        Map4GPSDistanceMapActivity a = start(viewOfSharedPointFile());
        assertEquals(2, a.pointsView.getCount());
        // The length of the shared file's two points, checked within the tolerance of near().
        near(78003, shown(a, "Distance", "m"));
        cameraAt(a.map, new LatLng(10.0, 20.0), 16f);
    }

    @Test
    public void rotationKeepsTheTraceAndBackLeaves() throws IOException {
        Map4GPSDistanceMapActivity a = open();
        csv(traces(), "walk.csv", "2.0,2.0\n2.5,2.5\n");
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        // Recreating after the load must keep both points. Back then finishes the screen.
        controller.recreate();
        idle();
        Map4GPSDistanceMapActivity rotated = controller.get();
        assertEquals(2, rotated.pointsView.getCount());
        cameraAt(rotated.map, new LatLng(2.0, 2.0), 16f);
        rotated.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(rotated.isFinishing());
    }
}
