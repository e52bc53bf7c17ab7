/*
 * Robolectric tests that reach MapAddCoordinateActivity the way the app does: points are stored,
 * the manual point list is opened from home, and the intent from its Calculate button starts the
 * map screen. Each test then works through clicks, map taps, menu items and dialogs. It checks the
 * drawn points, the area reading and its units, tab highlighting, and the point files kept under
 * traces(). Places is installed as a shadow and answers searches from its static byName map, and
 * ScreenTestSupport helpers carry the shared steps.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class MapAddCoordinateActivityTest {

    @Before
    public void setUp() {
        // Places.byName is static, so entries left by an earlier test would otherwise answer this
        // test's searches.
        Places.byName.clear();
        // AsyncTask work runs on the calling thread, so loading and saving finish before the next
        // assertion without any background wait.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Home, Calculate manually, Calculate, as the app opens the map, with a 0.001 degree square at
     * the equator and one entry that is not a number stored.
     */
    static MapAddCoordinateActivity openSquare() {
        return squareScreen().get();
    }

    /**
     * Returns the controller rather than the activity so tests can pause or recreate the screen.
     * The five stored pairs are (0,0), (0,0.001), (0.001,0.001), (0.001,0) and ("north","1"), the
     * last having a latitude that is not a number.
     */
    static ActivityController<MapAddCoordinateActivity> squareScreen() {
        PointListActivity list = PointListActivityTest.open("0", "0", "0", "0.001", "0.001", "0.001", "0.001", "0", "north", "1");
        click(list, R.id.btn_calculate);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Robolectric only records the activity Calculate started, so its intent is replayed into
        // a fresh controller. setup() takes it through create, start and resume, and idle() lets
        // posted work such as the map callback run.
        ActivityController<MapAddCoordinateActivity> m = Robolectric.buildActivity(MapAddCoordinateActivity.class, next).setup();
        idle();
        return m;
    }

    @Test
    public void open_drawsEnteredPoints_withTheirArea() {
        MapAddCoordinateActivity m = openSquare();
        // Only the four numeric corners are drawn and the "north" entry is dropped. At the equator
        // 0.001° of latitude or longitude is about 111.195 m, so the area is 111.195 × 111.195 ≈
        // 12364 m², checked to within 60 m².
        assertEquals(4, m.drawingView.getPoints().size());
        assertEquals(12364, shown(m, "Area", "m²"), 60);
    }

    @Test
    public void typedAndTappedPoints_savedGivenInUnitsKeptOnTurningAndLoadedOnce() throws Exception {
        ActivityController<MapAddCoordinateActivity> screen = squareScreen();
        MapAddCoordinateActivity m = screen.get();
        // a fifth point 0.0005° west of the square's west side: a triangle of 111.195 x 55.6 m more
        LatLng west = new LatLng(0.0005, -0.0005);
        // The camera is centred on the target at zoom 18 before the tap, so the tap lands on that
        // spot at a fine scale.
        m.map.moveCamera(CameraUpdateFactory.newLatLngZoom(west, 18f));
        tap(m, m.map, west);
        // the list hands the typed corners on newest first
        List<LatLng> points = List.of(new LatLng(0.001, 0), new LatLng(0.001, 0.001), new LatLng(0, 0.001), new LatLng(0, 0), west);
        // The triangle adds 0.5 × 111.195 × 55.6 ≈ 3091 m². The perimeter keeps three square
        // sides, 3 × 111.195 = 333.585 m. It swaps the west side for two slanted edges of √(55.6²
        // + 55.6²) ≈ 78.63 m each, 157.26 m together.
        savedAndInUnits(m, points, 12364 + 3091, 333.585 + 157.26);
        // The same totals must come back after the screen is turned and the points are loaded,
        // which is why this test keeps the controller from squareScreen.
        turnedThenLoadedTwice(screen, 12364 + 3091, 333.585 + 157.26);
    }

    @Test
    public void edit_tapSelectDeleteUndoAndTools_areaFollows() {
        MapAddCoordinateActivity m = openSquare();
        double square = shown(m, "Area", "m²");
        // A tap at 0.0005° north, 0.004° west adds a fifth point outside the square, so the
        // enclosed area grows.
        tap(m, m.map, new LatLng(0.0005, -0.004));
        assertEquals(5, m.drawingView.getPoints().size());
        assertTrue(shown(m, "Area", "m²") > square);

        click(m, R.id.ll_select);
        TextView chosen = m.findViewById(R.id.tv_choose);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        LatLng selected = m.drawingView.getSelectedLatLng();
        // The chosen label shows the selected point as latitude and longitude joined by a comma,
        // each in Java's default double text.
        assertEquals(selected.latitude + "," + selected.longitude, chosen.getText().toString());
        click(m, R.id.ll_delete);
        assertEquals(4, m.drawingView.getPoints().size());
        // Undo brings the deleted point back, giving five again.
        click(m, R.id.ll_undo);
        assertEquals(5, m.drawingView.getPoints().size());
        // After the undo no point is selected, so a second delete removes nothing and only shows
        // the toast.
        click(m, R.id.ll_delete);
        assertEquals("No point selected", ShadowToast.getTextOfLatestToast());

        View types = m.findViewById(R.id.ll_type_maps);
        assertEquals(View.GONE, types.getVisibility());
        // The map button toggles the map-type row: the first click shows it and the second hides
        // it again.
        click(m, R.id.ll_map);
        assertEquals(View.VISIBLE, types.getVisibility());
        click(m, R.id.ll_map);
        assertEquals(View.GONE, types.getVisibility());
    }

    @Test
    public void units_menuChangesAreaUnit_unitTabShowsDetails() throws Exception {
        MapAddCoordinateActivity m = openSquare();
        // The units menu opens a dialog, and picking hectares closes it and rescales the reading:
        // 12364 m² / 10000 ≈ 1.236 ha.
        shadowOf(m).clickMenuItem(R.id.action_units);
        Dialog units = ShadowDialog.getLatestDialog();
        units.findViewById(R.id.rad_ha).performClick();
        assertFalse(units.isShowing());
        assertEquals(1.236, shown(m, "Area", "ha"), 0.01);

        // the unit tab reads the loaded points: the same square from a file
        csv(traces(), "square.csv", "0,0\n0,0.001\n0.001,0.001\n0.001,0\n");
        // With a single file in the traces directory, Load area reads it straight away without a
        // list, so the unit tab has points to read.
        click(m, R.id.ll_share);
        click(m, R.id.ll_load_area);
        click(m, R.id.ll_unit);
        assertEquals(View.VISIBLE, vis(m, R.id.ll_detail_unit));
        assertEquals(View.VISIBLE, vis(m, R.id.metric));
        assertEquals(m.getColor(R.color.colorPrimary), color(m, R.id.tv_unit));
        assertEquals(12364, num(text(m, R.id.area), "m²\n"), 60);
        // Unchecking metric is stored both under "metric" in the "settings" preferences and in the
        // static metricUnits flag.
        click(m, R.id.metric);
        assertFalse(m.getSharedPreferences("settings", 0).getBoolean("metric", true));
        assertFalse(MapAddCoordinateActivity.metricUnits);
        click(m, R.id.img_close);
        assertEquals(View.GONE, vis(m, R.id.ll_detail_unit));
    }

    @Test
    public void areaDistanceElevationTabs_highlightAndClosePanels() {
        MapAddCoordinateActivity m = openSquare();
        int primary = m.getColor(R.color.colorPrimary);
        // Each row pairs a tab's clickable layout with the label that must turn colorPrimary once
        // that tab is chosen.
        int[][] tabs = {{R.id.ll_distance, R.id.tv_distance}, {R.id.ll_elevation, R.id.tv_elevation}, {R.id.ll_area, R.id.tv_area}};
        for (int[] tab : tabs) {
            // The share panel is opened before every tab click to check that choosing another tab
            // closes it and takes the highlight off the share label.
            click(m, R.id.ll_share);
            assertEquals(View.VISIBLE, vis(m, R.id.ll_more_share));
            click(m, tab[0]);
            assertEquals(primary, color(m, tab[1]));
            assertTrue(primary != color(m, R.id.tv_share));
            assertEquals(View.GONE, vis(m, R.id.ll_more_share));
        }
    }

    @Test
    public void shareTab_loadsSavesAndSharesPointFiles() throws Exception {
        MapAddCoordinateActivity m = openSquare();
        // The second row uses a semicolon, so loading must accept both separators, and the three
        // rows become three points.
        File walk = csv(traces(), "walk.csv", "10.5,20.5\n10.5;21.5\n11.5,21.5\n");
        click(m, R.id.ll_share);
        List<LatLng> loaded = List.of(new LatLng(10.5, 20.5), new LatLng(10.5, 21.5), new LatLng(11.5, 21.5));
        // With walk.csv alone in the directory, Load area reads it at once and centres the camera
        // on its first point.
        click(m, R.id.ll_load_area);
        assertEquals(loaded, m.pointStack);
        assertNear(new LatLng(10.5, 20.5), m.map.getCameraPosition().target);

        click(m, R.id.ll_save);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("copy");
        ((AlertDialog) save).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
        File copy = new File(walk.getParentFile(), "copy.csv");
        // The copy is written beside walk.csv with every row comma-separated, including the row
        // that was read with a semicolon.
        assertEquals(List.of("10.5,20.5", "10.5,21.5", "11.5,21.5"), Files.readAllLines(copy.toPath()));

        m.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        // A tap adds a point at (0,0), so the next load has to replace the current points rather
        // than add to them.
        tap(m, m.map, new LatLng(0, 0));
        click(m, R.id.ll_load_area);
        ListView files = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Two files now exist, so Load area lists them instead of loading one, and each row shows
        // the name without ".csv".
        assertEquals(2, files.getAdapter().getCount());
        View row = files.getAdapter().getView(indexOf(files.getAdapter(), "copy.csv"), null, files);
        assertEquals("copy", ((TextView) row.findViewById(R.id.text)).getText().toString());
        shadowOf(files).performItemClick(indexOf(files.getAdapter(), "copy.csv"));
        assertEquals(loaded, m.pointStack);
        assertNear(new LatLng(10.5, 20.5), m.map.getCameraPosition().target);

        // The share list offers the same files, and picking one starts a chooser whose wrapped
        // intent is ACTION_SEND carrying that file.
        openShareList(m);
        files = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(files).performItemClick(indexOf(files.getAdapter(), "walk.csv"));
        Intent chooser = shadowOf(m).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        sentAsReadableContent(chooser, send, walk);
    }

    @Test
    public void mapTypes_buttonsAndMenuScreen() {
        MapAddCoordinateActivity m = openSquare();
        // Pairs of a type label and the map type it must set, 1 to 4 being GoogleMap's normal,
        // satellite, terrain and hybrid.
        int[] types = {R.id.tv_normal, 1, R.id.tv_satallite, 2, R.id.tv_terrain, 3, R.id.tv_hydrid, 4};
        for (int i = 0; i < types.length; i += 2) {
            click(m, types[i]);
            assertEquals(types[i + 1], m.map.getMapType());
            assertEquals(m.getColor(R.color.white), color(m, types[i]));
        }
        // The last choice, hybrid, is kept in prefs under "TYPE_MAP3".
        assertEquals(4, m.prefs.getInt("TYPE_MAP3", 0));
        shadowOf(m).clickMenuItem(R.id.action_type_map);
        // The menu asks SettingsTypeMapActivity for a result, and a reply with DATA 2 switches the
        // map to satellite.
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(SettingsTypeMapActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(m).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", 2));
        assertEquals(2, m.map.getMapType());
    }

    @Test
    public void search_iconAndKeyboard_moveCameraOrSayNotFound() {
        Places.byName.put("Lyon", address("Lyon", 45.76, 4.84));
        MapAddCoordinateActivity m = openSquare();
        // "Lyon" is found through the search path and "Atlantis", which is absent from byName,
        // through the keyboard action on the field, so both entry paths are checked.
        search(m, "Lyon");
        assertNear(new LatLng(45.76, 4.84), m.map.getCameraPosition().target);
        searchKey(m.findViewById(R.id.et_search), "Atlantis");
        assertEquals("No location found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationOff_settingsThenFixes_endWhenClosed() {
        locationOff();
        ActivityController<MapAddCoordinateActivity> screen = squareScreen();
        // Location starts off, so the screen must ask for the settings screen, and pausing the
        // controller must end the location work.
        settingsScreenRequestedThenGpsOn(screen.get());
        closed(screen.pause());
    }

    @Test
    public void approximateLocationOnly_isNotAskedForAgain() {
        locationOff();
        ActivityController<MapAddCoordinateActivity> screen = squareScreen();
        // Both location permissions are denied before the settings step, and the screen must not
        // ask for them again afterwards.
        shadowOf(app()).denyPermissions(FINE, COARSE);
        settingsScreenRequestedThenGpsOn(screen.get());
        approximateOnlyNotAskedAgain(screen.get());
    }

    @Test
    public void myLocation_menuTogglesLayer() {
        MapAddCoordinateActivity m = openSquare();
        // The same menu item switches the my-location layer on and then off.
        shadowOf(m).clickMenuItem(R.id.acction_current);
        assertTrue(m.map.isMyLocationEnabled());
        shadowOf(m).clickMenuItem(R.id.acction_current);
        assertFalse(m.map.isMyLocationEnabled());
    }

    @Test
    public void pointFileFromAnotherApp_isDrawn() throws Exception {
        // The "not a point" row is skipped and the semicolon row is read as a point.
        File f = csv(traces(), "shared.csv", "10.5,20.5\nnot a point\n10.5;21.5\n11.5,21.5\n");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))
                .setClass(app(), MapAddCoordinateActivity.class);
        // A VIEW intent for a file URI, as another app would send, starts the screen and draws
        // that file's points.
        MapAddCoordinateActivity m = Robolectric.buildActivity(MapAddCoordinateActivity.class, view).setup().get();
        idle();
        assertEquals(List.of(new LatLng(10.5, 20.5), new LatLng(10.5, 21.5), new LatLng(11.5, 21.5)), m.pointStack);
        // The points are one degree apart each way near 10.5° N, about 110.6 km by 109.5 km, so
        // the triangle is about 6 × 10⁹ m², above the 5 × 10⁹ bound.
        assertTrue(shown(m, "Area", "m²") > 5e9);
        assertNear(new LatLng(10.5, 20.5), m.map.getCameraPosition().target);
        // The camera goes to the first point at zoom 16.
        assertEquals(16f, m.map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void backIcon_leaves() {
        MapAddCoordinateActivity m = openSquare();
        // The back icon finishes the activity.
        click(m, R.id.img_back);
        assertTrue(m.isFinishing());
    }
}
