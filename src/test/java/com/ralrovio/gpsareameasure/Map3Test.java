/*
 * Robolectric tests cover the area screen, Map3, started with the home screen's Area intent or
 * with view intents for point files. They check that tapped points build a polygon and its area,
 * and that select, drag, midpoint insertion, undo and delete edit it. They also cover the unit
 * dialog and unit tab, file save, load, delete and share, map types, search, location handling and
 * recreation. Areas are compared with polygonArea, a separate flat-projection estimate from the
 * editor's points, with assertNear allowing 1% or 1 m². The controller field keeps the last
 * started activity so tests can recreate it.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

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
import java.nio.file.Files;
import java.util.List;

import app.map.route.AreaMeasureView;

/** The area screen (Map3), opened from the home screen's Area button. */
@RunWith(RobolectricTestRunner.class)
public class Map3Test {
    /**
     * Every start() overwrites this field. Recreation and turnedThenLoadedTwice therefore always
     * act on the most recently opened instance.
     */
    private ActivityController<Map3> controller;

    @Before
    public void gpsOn() {
        gpsOnAndAllowed();
    }

    private Map3 open() {
        // The screen is started with the intent the home screen's Area button sends, not with a
        // bare intent.
        return start(fromHome(R.id.ll_area));
    }

    private Map3 start(Intent intent) {
        controller = Robolectric.buildActivity(Map3.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the screen and centres the map on a first GPS fix (zoom 16). */
    private Map3 openAtFix() {
        Map3 a = open();
        gpsFix(48.85, 2.35);
        return a;
    }

    /** Area in m² of the editor's polygon (flat projection about its first point: small polygons). */
    private static double polygonArea(Map3 a) {
        List<app.geo.MapPoint> p = a.pointEditor.getPoints();
        // k shrinks longitudes by the cosine of the first point's latitude, and r is in metres.
        // Example: a 0.001-degree square at the equator has sides of 0.001 × π/180 × 6371009 ≈
        // 111.195 m, so its area is about 12364 m².
        double k = Math.cos(Math.toRadians(p.get(0).latitude)), r = 6371009, s = 0;
        for (int i = 0; i < p.size(); i++) {
            // The modulo makes the last vertex pair with the first, which closes the ring.
            app.geo.MapPoint m = p.get(i), n = p.get((i + 1) % p.size());
            // This is the shoelace cross term, with both coordinates in radians and longitudes
            // scaled by k.
            s += Math.toRadians(m.longitude) * k * Math.toRadians(n.latitude) - Math.toRadians(n.longitude) * k * Math.toRadians(m.latitude);
        }
        // abs makes the result the same for either winding direction. Halving completes the
        // shoelace formula, and r² turns square radians into m².
        return Math.abs(s) / 2 * r * r;
    }

    private static void assertNear(double expected, double actual) {
        // The tolerance is the larger of 1 and 1% of expected. For 12364 m² that allows ±123.6.
        // Below 100 m² it is a flat ±1.
        assertEquals(expected, actual, Math.max(1.0, Math.abs(expected) * 0.01));
    }

    @Test
    public void approximateLocationOnlyIsNotAskedForAgain() {
        // Both location permissions are denied before the screen opens.
        shadowOf(app()).denyPermissions(FINE, COARSE);
        approximateOnlyNotAskedAgain(open());
    }

    @Test
    public void opensWithMapZeroAreaAndAreaTab() {
        Map3 a = open();
        assertNotNull(mapView(a));
        assertNotNull(a.map);
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        for (int tab : new int[]{R.id.ll_area, R.id.ll_distance, R.id.ll_unit, R.id.ll_elevation, R.id.ll_share}) {
            assertTrue(shown(a, tab));
        }
        assertTrue(highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_distance));
    }

    @Test
    public void tappedPointsMakeThePolygonAndItsArea() {
        Map3 a = openAtFix();
        tap(a, 60, 100);
        tap(a, 200, 100);
        // Two points are not enough for a polygon, so the area stays zero until the third tap.
        assertNull(((AreaMeasureView) a.pointEditor).polygon);
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        tap(a, 200, 250);
        assertEquals(3, a.pointEditor.getCount());
        assertNotNull(((AreaMeasureView) a.pointEditor).polygon);
        // This guards the comparison below from passing trivially on a polygon too small to show.
        assertTrue(polygonArea(a) > 10000);
        assertNear(polygonArea(a), shown(a, "Area", "m\u00B2"));
        tap(a, 60, 250);
        assertEquals(4, a.pointEditor.getCount());
        assertNear(polygonArea(a), shown(a, "Area", "m\u00B2"));
    }

    @Test
    public void tappedPointsAreSavedGivenInUnitsKeptOnTurningAndLoadedOnce() throws IOException {
        Map3 a = open();
        square(a, a.map, 0.01);
        near(SQUARE, shown(a, "Area", "m\u00B2"));
        // Here the perimeter expected is 4 * SIDE, all four sides of the closed square.
        savedAndInUnits(a, corners(0.01), SQUARE, 4 * SIDE);
        turnedThenLoadedTwice(controller, SQUARE, 4 * SIDE);
    }

    @Test
    public void selectDragUndoAndDeleteEditTheArea() {
        Map3 a = openAtFix();
        tap(a, 60, 100);
        tap(a, 200, 100);
        tap(a, 200, 250);
        tap(a, 60, 250);
        double square = shown(a, "Area", "m\u00B2");
        // the map tool opens the edit tools and the map types
        click(a, R.id.ll_map);
        // The map tool opens both the edit tools and the map-type row.
        assertTrue(shown(a, R.id.ll_detail_tool) && shown(a, R.id.ll_type_maps));
        // select steps through the vertices and shows the selected one's coordinates
        click(a, R.id.ll_select);
        assertEquals(0, a.pointEditor.getSelectedIndex());
        app.geo.MapPoint first = a.pointEditor.getPoints().get(0);
        assertTrue(shown(a, R.id.tv_choose));
        // The coordinates show as the two doubles joined by a comma, using Double's string form.
        assertEquals(first.latitude + "," + first.longitude, text(a, R.id.tv_choose));
        click(a, R.id.ll_select);
        assertEquals(1, a.pointEditor.getSelectedIndex());
        // drag the selected vertex outwards: the area follows
        drag((View) a.pointEditor, 260, 60);
        assertNear(polygonArea(a), shown(a, "Area", "m\u00B2"));
        assertTrue(shown(a, "Area", "m\u00B2") > square * 1.1);
        // undo puts it back and closes the tools
        click(a, R.id.ll_undo);
        // Undo restores the area from before the drag and also closes the tools, so the map tool
        // is tapped again to reopen them.
        assertNear(square, shown(a, "Area", "m\u00B2"));
        assertFalse(shown(a, R.id.ll_detail_tool));
        click(a, R.id.ll_map);
        assertTrue(shown(a, R.id.ll_detail_tool));
        // a midpoint dragged outwards becomes a vertex
        List<app.geo.MapPoint> p = a.pointEditor.getPoints();
        Point mid = a.map.getProjection().toScreenLocation(a.pointEditor.midpoint(toLatLng(p.get(0)), toLatLng(p.get(1))));
        tap(a, mid.x, mid.y);
        // Tapping the midpoint of edge 0–1 and then dragging it turns it into a fifth vertex.
        drag((View) a.pointEditor, mid.x, 20);
        assertEquals(5, a.pointEditor.getCount());
        assertNear(polygonArea(a), shown(a, "Area", "m\u00B2"));
        double five = shown(a, "Area", "m\u00B2");
        // delete the selected vertex
        click(a, R.id.ll_select);
        assertTrue(a.pointEditor.getSelectedIndex() >= 0);
        // Deleting the selected vertex takes the polygon back to four points with a different
        // area.
        click(a, R.id.ll_delete);
        assertEquals(4, a.pointEditor.getCount());
        assertNear(polygonArea(a), shown(a, "Area", "m\u00B2"));
        assertTrue(shown(a, "Area", "m\u00B2") != five);
        // with nothing selected, delete says so
        click(a, R.id.ll_delete);
        assertEquals(4, a.pointEditor.getCount());
        assertEquals(a.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoTwiceBringsBackTheAreaBeforeEachEdit() {
        Map3 a = openAtFix();
        triangle(a);
        double tapped = shown(a, "Area", "m\u00B2");
        click(a, R.id.ll_map);
        click(a, R.id.ll_select);
        drag((View) a.pointEditor, 20, 60);
        double dragged = shown(a, "Area", "m\u00B2");
        List<app.geo.MapPoint> p = a.pointEditor.getPoints();
        Point mid = a.map.getProjection().toScreenLocation(a.pointEditor.midpoint(toLatLng(p.get(0)), toLatLng(p.get(1))));
        tap(a, mid.x, mid.y);
        drag((View) a.pointEditor, mid.x, 20);
        assertEquals(4, a.pointEditor.getCount());
        // Each undo reverts one edit. The first takes out the inserted midpoint, leaving the
        // dragged triangle.
        click(a, R.id.ll_undo);
        assertNear(dragged, shown(a, "Area", "m\u00B2"));
        // Undo closed the tools, so the map tool reopens them before the second undo brings back
        // the tapped triangle.
        click(a, R.id.ll_map);
        assertTrue(shown(a, R.id.ll_undo));
        click(a, R.id.ll_undo);
        assertNear(tapped, shown(a, "Area", "m\u00B2"));
    }

    private static LatLng toLatLng(app.geo.MapPoint m) {
        return new LatLng(m.latitude, m.longitude);
    }

    @Test
    public void unitsDialogRewritesTheAreaAndKeepsTheChoice() {
        Map3 a = openAtFix();
        tap(a, 60, 100);
        tap(a, 200, 100);
        tap(a, 200, 250);
        double m2 = shown(a, "Area", "m\u00B2");
        shadowOf(a).clickMenuItem(R.id.action_units);
        Dialog dialog = shownDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rad_m2)).isChecked());
        dialog.findViewById(R.id.rad_ha).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Hectares are shown with three decimals and comma grouping. The 0.0011 tolerance covers
        // that rounding.
        assertTrue(text(a, R.id.distance), text(a, R.id.distance).matches("Area: [0-9,]+\\.\\d{3} ha"));
        assertEquals(m2 / 10000, shown(a, "Area", "ha"), 0.0011);
        // kept for the next visit
        Map3 again = open();
        // A new instance starts in the stored unit, hectares, even with no points.
        assertEquals("Area: 0.000 ha", text(again, R.id.distance));
        shadowOf(again).clickMenuItem(R.id.action_units);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) second.findViewById(R.id.rad_ha)).isChecked());
        second.findViewById(R.id.img_close).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void unitTabShowsTraceInOtherUnitsUntilClosed() throws IOException {
        // a 0.001° square, opened from a file
        File f = csv(app().getCacheDir(), "plot.csv", "0.0,0.0\n0.0,0.001\n0.001,0.001\n0.001,0.0\n");
        Map3 a = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
        assertNear(111.195 * 111.195, shown(a, "Area", "m\u00B2"));
        click(a, R.id.ll_unit);
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        assertTrue(highlighted(a, R.id.tv_unit) && !highlighted(a, R.id.tv_area));
        String units = text(a, R.id.distance_unit);
        assertTrue(units, units.contains(" km\n") && units.endsWith(" nautical miles"));
        // The perimeter is read as metres from the text before " m\n". Four sides of 111.195 m
        // give about 444.78 m. The commas are group separators and are removed before parsing.
        assertNear(111.195 * 4, Double.parseDouble(units.substring(0, units.indexOf(" m\n")).replace(",", "")));
        String area = text(a, R.id.area);
        double m2 = Double.parseDouble(area.substring(0, area.indexOf(" m\u00B2")).replace(",", ""));
        assertNear(111.195 * 111.195, m2);
        assertTrue(area, area.contains(" ha\n") && area.contains(" ac (U.S. Survey)\n"));
        // the metric box is kept in the settings
        click(a, R.id.metric);
        assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("metric", true));
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
    }

    @Test
    public void tabsHighlightAndClosePanels() {
        Map3 a = open();
        // Switching tabs must not recolour the measurement label, so its starting colour is saved
        // for later checks.
        int labelColour = color(a, R.id.distance);
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share) && highlighted(a, R.id.tv_share));
        click(a, R.id.ll_distance);
        assertTrue(highlighted(a, R.id.tv_distance) && !highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_share));
        assertFalse(shown(a, R.id.ll_more_share));
        assertEquals(labelColour, color(a, R.id.distance));
        click(a, R.id.ll_unit);
        assertTrue(highlighted(a, R.id.tv_unit) && !highlighted(a, R.id.tv_distance));
        click(a, R.id.ll_area);
        assertTrue(highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_unit));
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
        assertEquals(labelColour, color(a, R.id.distance));
        assertEquals(Map3.MeasureMode.AREA, a.mode);
        click(a, R.id.ll_unit);
        click(a, R.id.ll_elevation);
        assertTrue(highlighted(a, R.id.tv_elevation) && !highlighted(a, R.id.tv_unit) && !highlighted(a, R.id.tv_area));
        assertFalse(shown(a, R.id.ll_detail_unit));
        assertEquals(Map3.MeasureMode.ELEVATION, a.mode);
    }

    @Test
    public void shareTabSavesLoadsDeletesAndSharesFiles() throws IOException {
        Map3 a = open();
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        // An empty folder gives a toast that names its path.
        assertEquals(a.getString(R.string.no_files_found, traces().getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        // one file loads at once
        csv(traces(), "walk.csv", "2.0,2.0\n2.5;2.5\n");
        // With a single file in the folder, the load starts at once without showing a list. The
        // semicolon line still counts, and the stack's top is the last point.
        click(a, R.id.ll_load_area);
        assertEquals(2, a.pointEditor.getCount());
        assertEquals(new LatLng(2.5, 2.5), a.pointStack.peek());
        // save under a typed name (the dialog shows the folder), then under an empty one
        File copy = saveUnderTypedName(a, "copy");
        Dialog save = ShadowDialog.getLatestDialog();
        // The save dialog shows the target folder as a path that ends in a slash.
        assertTrue(((TextView) save.findViewById(R.id.location)).getText().toString().endsWith("/"));
        File dir = copy.getParentFile();
        assertEquals(2, Files.readAllLines(copy.toPath()).size());
        click(a, R.id.ll_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String[] named = dir.list((d, n) -> n.matches("MapsMeasure_\\d+\\.csv"));
        assertEquals(1, named.length);
        // several files: a list whose row icon deletes a file
        deleteFromLoadListThenLoad(a, dir, 3, "copy.csv", "walk.csv");
        assertEquals(2, a.pointStack.size());
        sharedThroughTheChooser(a, "walk.csv", new File(traces(), "walk.csv"));
    }

    @Test
    public void mapTypeButtonsAndMapTypeScreenChangeTheMap() {
        // terrain kept for the next visit, satellite from the menu's map type screen
        mapTypeButtonsAndScreen(this::open, a -> a.map, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_SATELLITE);
    }

    @Test
    @Config(shadows = Places.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        geocoderKnowsTheEiffelTower();
        Map3 a = open();
        EditText search = eiffelTowerFoundByKeyAndIcon(a, a.map);
        // Here the failed search is submitted from the keyboard, where Map2 uses the icon.
        searchKey(search, "Nowhere at all");
        noLocationFoundToast(a);
    }

    @Test
    public void myLocationCentresOnFirstFixAndTogglesTheLayer() {
        Map3 a = openAtFix();
        cameraStaysOnFirstFixAndMenuTogglesMyLocation(a, a.map);
    }

    @Test
    public void locationOffAsksToTurnItOnThenFollowsTheFix() {
        locationOff();
        Map3 a = open();
        settingsScreenRequestedThenGpsOn(a);
        gpsFix(51.5, -0.12);
        assertEquals(51.5, a.map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void savePointStoresTheCurrentFix() {
        Map3 a = open();
        savePointWithoutFixSaysNothing(a);
        gpsFix(48.85, 2.35);
        savePointStoresTheFix(a);
    }

    @Test
    public void pointFileFromAnotherAppIsDrawn() throws IOException {
        Map3 a = start(viewOfSharedPointFile());
        assertEquals(2, a.pointEditor.getCount());
        // The camera centres on the file's first point at zoom 16. With two points there is no
        // area yet.
        cameraAt(a.map, new LatLng(10.0, 20.0), 16f);
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        // the toolbar's back arrow leaves
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotationKeepsTraceMetricAndCameraAndBackLeaves() throws IOException {
        // The file is written before the screen opens so that loading finds exactly one file and
        // loads it at once.
        csv(traces(), "walk.csv", "2.0,2.0\n2.5,2.5\n");
        Map3 a = open();
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        click(a, R.id.ll_unit);
        click(a, R.id.metric);
        // metric is a static field of Map3, so it lasts across the recreated instance.
        assertFalse(Map3.metric);
        // Recreation stands in for a rotation. The new instance must keep the two points and
        // centre on the first point at zoom 16.
        controller.recreate();
        idle();
        Map3 rotated = controller.get();
        assertTrue(rotated != a);
        assertEquals(2, rotated.pointEditor.getCount());
        assertFalse(Map3.metric);
        cameraAt(rotated.map, new LatLng(2.0, 2.0), 16f);
        rotated.onBackPressed();
        idle();
        assertTrue(rotated.isFinishing());
    }
}
