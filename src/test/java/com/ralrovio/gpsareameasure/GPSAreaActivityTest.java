/*
 * Drives GPSAreaActivity end to end with the shared ScreenTestSupport helpers. Each test opens the
 * screen as the home screen does, or from a file intent. It then feeds GPS fixes, clicks controls
 * and menu items, and checks the area label, panels, map camera and type, toasts, dialogs and
 * files. The fixture is a 100 m square on the equator, so walking it gives 10,000 m² and a 400 m
 * perimeter, and half of it gives 5,000 m².
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.db.PointDatabase;
import app.util.UnitPrefs;

/** The GPS walk area screen, opened from the home screen's GPS measuring dialog. */
@RunWith(RobolectricTestRunner.class)
public class GPSAreaActivityTest {
    /** 100 m of latitude, and of longitude on the equator. */
    private static final double D = 0.000899322;
    /** Corners of a 100 m square on the equator, walked A, B, C, D. */
    private static final LatLng A = new LatLng(0, 10), B = new LatLng(0, 10 + D),
            C = new LatLng(D, 10 + D), E = new LatLng(D, 10);

    private Application app;
    /**
     * Kept from start so that a test can recreate the same activity, as the rotation test does.
     */
    private ActivityController<GPSAreaActivity> controller;

    @Before
    public void setUp() {
        app = app();
        // Tests that need another state change it after this, with locationOff or denyPermissions,
        // before they open the screen.
        gpsOnAndAllowed();
    }

    /** Home screen, GPS measuring, area: the intent the app starts this screen with. */
    private GPSAreaActivity open() {
        Intent intent = fromHome(R.id.ll_gps_measuring, R.id.tv_select_area);
        // Checks that the home screen's GPS measuring and area choice still resolve to this
        // activity before it is built.
        assertEquals(GPSAreaActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private GPSAreaActivity start(Intent intent) {
        controller = Robolectric.buildActivity(GPSAreaActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private void fix(LatLng at) {
        // Advancing the main looper ten seconds before each fix spaces the fixes in time and runs
        // anything due before the next fix arrives.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        gpsFix(at.latitude, at.longitude);
    }

    private GPSAreaActivity walk(LatLng... corners) {
        GPSAreaActivity activity = open();
        for (LatLng corner : corners) {
            fix(corner);
        }
        return activity;
    }

    /** The number the area label shows, e.g. 10000 for "Area: 10,000 m²". */
    private static double area(Activity activity) {
        // Every character except digits and dots is removed, so "Area: 10,000 m²" becomes 10000;
        // the superscript two is not an ASCII digit and is removed too.
        return Double.parseDouble(text(activity, R.id.distance).replaceAll("[^0-9.]", ""));
    }

    private File csv(File dir, String name, LatLng... points) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (LatLng p : points) {
            // Writes one "latitude,longitude" line per point in Double's string form, for example
            // "0.0,10.0" for A.
            lines.append(p.latitude).append(",").append(p.longitude).append("\n");
        }
        return ScreenTestSupport.csv(dir, name, lines.toString());
    }

    @Test
    public void approximateLocationOnlyIsNotAskedForAgain() {
        shadowOf(app()).denyPermissions(FINE, COARSE);
        approximateOnlyNotAskedAgain(open());
    }

    @Test
    public void opensWithZeroAreaInTheChosenUnitAndAsksToTurnOnGps() {
        // Code 1 selects hectares, so the empty trace reads 0.000 ha.
        UnitPrefs.getPreferences(app).edit().putInt("default_square_unit", 1).commit();
        locationOff();
        GPSAreaActivity activity = open();

        assertEquals("Area: 0.000 ha", text(activity, R.id.distance));
        assertTrue(shown(activity, R.id.img_start));
        assertFalse(shown(activity, R.id.img_stop));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map).isVisible());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        assertEquals(214, asked.requestCode);
    }

    @Test
    public void startChecksSettingsThenShowsTheTrackingControls() {
        GPSAreaActivity activity = open();
        click(activity, R.id.img_start);

        assertFalse(shown(activity, R.id.img_start));
        assertTrue(shown(activity, R.id.img_stop));
        assertFalse(shown(activity, R.id.ll_tools));
    }

    @Test
    public void walkAroundASquareShowsItsArea() {
        GPSAreaActivity activity = walk(A);
        // The first fix centres the camera on A at zoom 16 and starts recording, which is why the
        // stop button shows.
        assertEquals(16f, activity.googleMap.getCameraPosition().zoom, 0);
        assertEquals(A, activity.googleMap.getCameraPosition().target);
        assertTrue(shown(activity, R.id.img_stop));

        fix(B);
        fix(new LatLng(0, 10 + D + 0.000018)); // 2 m past B: no new corner
        fix(C);
        // A, B and C form a right triangle with two 100 m legs, 5,000 m², and the fourth corner E
        // closes the full 10,000 m².
        assertEquals("Area: 5,000 m²", text(activity, R.id.distance));
        fix(E);
        assertEquals("Area: 10,000 m²", text(activity, R.id.distance));
    }

    @Test
    public void walkedPointsAreSavedGivenInUnitsKeptOnTurningAndLoadedOnce() throws Exception {
        GPSAreaActivity activity = walk(A, B, C, E);
        // Both helpers receive the walked corners' expected area, 10,000 m², and perimeter, 400 m.
        savedAndInUnits(activity, java.util.List.of(A, B, C, E), 10000, 400);
        activity = turnedThenLoadedTwice(controller, 10000, 400);
        // the recording goes on: a corner 50 m west of the side E-A adds a triangle
        assertTrue(shown(activity, R.id.img_stop));
        fix(new LatLng(D / 2, 10 - D / 2));
        // The new corner lies 50 m west of the middle of side E-A, adding a triangle with a 100 m
        // base and 50 m height, 2,500 m², to the 10,000 m² square.
        assertEquals("Area: 12,500 m²", text(activity, R.id.distance));
    }

    @Test
    public void stopBringsBackTheIdleControlsAndLaterFixesAddNoCorner() {
        GPSAreaActivity activity = walk(A, B, C);
        click(activity, R.id.img_stop);

        assertTrue(shown(activity, R.id.img_start));
        assertFalse(shown(activity, R.id.img_stop));
        assertTrue(shown(activity, R.id.ll_tools));
        fix(E);
        // The fix at E came after stop, so the label keeps the triangle's 5,000 m².
        assertEquals("Area: 5,000 m²", text(activity, R.id.distance));
    }

    @Test
    public void selectStepsThroughCornersDeleteRemovesOneUndoBringsItBack() {
        GPSAreaActivity activity = walk(A, B, C, E);
        click(activity, R.id.img_stop);
        click(activity, R.id.ll_map);
        // Delete before any select only shows a toast.
        click(activity, R.id.ll_delete);
        assertEquals("No point selected", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.ll_select);
        // The first select picks corner A and shows its raw coordinates; each further select steps
        // to the next corner.
        assertEquals("0.0,10.0", text(activity, R.id.point_name));
        assertTrue(shown(activity, R.id.point_name));
        click(activity, R.id.ll_select);
        assertEquals(B.latitude + "," + B.longitude, text(activity, R.id.point_name));
        assertTrue(shown(activity, R.id.ll_detail_tool));

        click(activity, R.id.ll_delete);
        // Deleting B leaves A, C and E, the other half of the square, 5,000 m².
        assertEquals("Area: 5,000 m²", text(activity, R.id.distance));
        click(activity, R.id.ll_map);
        // The second ll_map click turns the map tools off again, as the toggle test shows; undo
        // then brings back B and the full square.
        click(activity, R.id.ll_undo);
        assertEquals("Area: 10,000 m²", text(activity, R.id.distance));
        assertFalse(shown(activity, R.id.ll_detail_tool));
    }

    @Test
    public void mapButtonTogglesItsToolsAndATapOnTheMapAddsACorner() {
        GPSAreaActivity activity = walk(A, B, C);
        click(activity, R.id.img_stop);
        click(activity, R.id.ll_map);
        assertTrue(shown(activity, R.id.ll_detail_tool));
        assertTrue(shown(activity, R.id.ll_type_maps));
        click(activity, R.id.ll_map);
        assertFalse(shown(activity, R.id.ll_detail_tool));
        assertFalse(shown(activity, R.id.ll_type_maps));

        tap(activity, activity.googleMap, E);
        // The 300 m² tolerance allows for the tapped position not landing exactly on E.
        assertEquals(10000, area(activity), 300);
    }

    @Test
    public void unitsDialogChangesTheLabelAndTheUnitTabShowsTheBreakdown() {
        GPSAreaActivity activity = walk(A, B, C, E);
        shadowOf(activity).clickMenuItem(R.id.action_units);
        Dialog units = ShadowDialog.getLatestDialog();
        // Choosing hectares applies at once and closes the dialog, so 10,000 m² shows as 1.000 ha.
        units.findViewById(R.id.rad_ha).performClick();
        assertEquals("Area: 1.000 ha", text(activity, R.id.distance));
        assertFalse(units.isShowing());

        click(activity, R.id.ll_distance);
        click(activity, R.id.ll_unit);
        assertTrue(shown(activity, R.id.ll_detail_unit));
        assertTrue(shown(activity, R.id.metric));
        // The open tab's label takes the primary colour and the others stay black.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), color(activity, R.id.tv_unit));
        assertEquals(ContextCompat.getColor(app, R.color.black), color(activity, R.id.tv_distance));
        click(activity, R.id.metric);
        assertFalse(GPSAreaActivity.metricUnits);
        click(activity, R.id.img_close);
        assertFalse(shown(activity, R.id.ll_detail_unit));
        assertFalse(shown(activity, R.id.ll_metric_unit));
    }

    @Test
    public void areaDistanceAndElevationTabsAreHighlightedAndClosePanels() {
        GPSAreaActivity activity = open();
        int primary = ContextCompat.getColor(app, R.color.colorPrimary);
        click(activity, R.id.ll_share);
        assertTrue(shown(activity, R.id.ll_more_share));
        // Each tab click closes the panel that the previous one opened.
        click(activity, R.id.ll_distance);
        assertFalse(shown(activity, R.id.ll_more_share));
        assertEquals(primary, color(activity, R.id.tv_distance));
        assertEquals(GPSAreaActivity.MeasureMode.DISTANCE, activity.mode);

        click(activity, R.id.ll_unit);
        click(activity, R.id.ll_elevation);
        assertFalse(shown(activity, R.id.ll_detail_unit));
        assertEquals(primary, color(activity, R.id.tv_elevation));
        assertEquals(GPSAreaActivity.MeasureMode.ELEVATION, activity.mode);

        click(activity, R.id.ll_share);
        click(activity, R.id.ll_area);
        assertFalse(shown(activity, R.id.ll_more_share));
        assertEquals(primary, color(activity, R.id.tv_area));
        assertEquals(ContextCompat.getColor(app, R.color.black), color(activity, R.id.tv_elevation));
        // Back on the area tab with no points, the label reads 0 m² with no decimals, unlike the
        // 0.000 form used for hectares.
        assertEquals("Area: 0 m²", text(activity, R.id.distance));
    }

    @Test
    public void shareTabSavesUnderATypedNameLoadsDeletesAndShares() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File traces = traces();
        // field.csv plus the file saved below make the two entries that the load list shows later.
        csv(traces, "field.csv", A, B, C, E);
        GPSAreaActivity activity = open();
        click(activity, R.id.ll_share);
        click(activity, R.id.ll_load_area);
        // Loading field.csv fills points with A, B, C and E in file order and centres the camera
        // on the first point.
        assertEquals(java.util.List.of(A, B, C, E), activity.points);
        assertEquals(A, activity.googleMap.getCameraPosition().target);

        click(activity, R.id.ll_save);
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("walk");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the save finish before the toast and the file are checked.
        idle();
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
        File saved = new File(activity.getExternalFilesDir(null), "walk.csv");
        // The saved file holds one line for each of the four corners.
        assertEquals(4, Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8).size());

        click(activity, R.id.ll_load_area);
        ListView files = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, files.getAdapter().getCount());
        View row = files.getAdapter().getView(1, null, files);
        // Row 1 is the saved file, and its label drops the .csv extension.
        assertEquals("walk", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Clicking the row's icon deletes the file from disk and removes the row, leaving one.
        row.findViewById(R.id.icon).performClick();
        assertFalse(saved.exists());
        assertEquals(1, files.getAdapter().getCount());

        openShareList(activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The first share item wraps an ACTION_SEND in a chooser, and the inner intent must carry
        // field.csv as readable content.
        sentAsReadableContent(chooser, send, new File(traces, "field.csv"));
    }

    @Test
    public void typeButtonsAndTheMapTypeScreenSetTheMapType() {
        GPSAreaActivity activity = open();
        click(activity, R.id.tv_satallite);
        // The map type codes are 1 normal, 2 satellite, 3 terrain and 4 hybrid, matching the
        // buttons clicked.
        assertEquals(2, activity.googleMap.getMapType());
        assertEquals(ContextCompat.getColor(app, R.color.white), color(activity, R.id.tv_satallite));
        click(activity, R.id.tv_terrain);
        assertEquals(3, activity.googleMap.getMapType());
        click(activity, R.id.tv_normal);
        assertEquals(1, activity.googleMap.getMapType());
        click(activity, R.id.tv_hydrid);
        assertEquals(4, activity.googleMap.getMapType());
        assertEquals(4, activity.getSharedPreferences("RATE_AREA_DISTANCE", 0).getInt("TYPE_MAP3", 0));

        shadowOf(activity).clickMenuItem(R.id.action_type_map);
        Intent typeScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsTypeMapActivity.class.getName(), typeScreen.getComponent().getClassName());
        // A result carrying DATA 2 from the map type screen switches the map to satellite.
        shadowOf(activity).receiveResult(typeScreen, Activity.RESULT_OK, new Intent().putExtra("DATA", 2));
        assertEquals(2, activity.googleMap.getMapType());
    }

    @Test
    public void myLocationMenuTogglesTheLayer() {
        GPSAreaActivity activity = open();
        // The my-location layer starts on, and each menu click flips it.
        assertTrue(activity.googleMap.isMyLocationEnabled());
        shadowOf(activity).clickMenuItem(R.id.acction_current);
        assertFalse(activity.googleMap.isMyLocationEnabled());
        shadowOf(activity).clickMenuItem(R.id.acction_current);
        assertTrue(activity.googleMap.isMyLocationEnabled());
    }

    @Test
    public void savePointStoresTheCurrentFix() {
        GPSAreaActivity activity = walk(B);
        click(activity, R.id.btn_save_point);

        assertEquals("Add " + B.latitude + "," + B.longitude, ShadowToast.getTextOfLatestToast());
        // A fresh PointDatabase reads the same table, so the point reached storage and not only
        // the toast.
        assertEquals(1, DatabaseUtils.queryNumEntries(new PointDatabase(app).helper.getReadableDatabase(), "points"));
    }

    @Test
    public void aPointFileOpenedFromAnotherAppIsDrawn() throws Exception {
        File file = csv(app.getCacheDir(), "plot.csv", A, B, C, E);
        // The screen is started with a plain ACTION_VIEW intent for the file instead of from the
        // home screen.
        GPSAreaActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));

        assertEquals(A, activity.googleMap.getCameraPosition().target);
        assertEquals(16f, activity.googleMap.getCameraPosition().zoom, 0);
        assertEquals("Area: 10,000 m²", text(activity, R.id.distance));
        click(activity, R.id.ll_unit);
        // The unit tab lists the perimeter first: four 100 m sides make 400 m.
        assertTrue(text(activity, R.id.distance_unit).startsWith("400 m\n"));
    }

    @Test
    public void rotationKeepsTheTraceUnitsAndCameraAndBackLeaves() throws Exception {
        csv(traces(), "field.csv", A, B, C, E);
        GPSAreaActivity activity = open();
        click(activity, R.id.ll_share);
        click(activity, R.id.ll_load_area);
        click(activity, R.id.ll_unit);
        click(activity, R.id.metric);

        // recreate runs the destroy and create cycle that a rotation triggers, on the same
        // controller.
        controller.recreate();
        idle();
        activity = controller.get();
        assertEquals(A, activity.googleMap.getCameraPosition().target);
        assertEquals(16f, activity.googleMap.getCameraPosition().zoom, 0);
        // metricUnits is a static field, so it belongs to the class rather than to either activity
        // instance.
        assertFalse(GPSAreaActivity.metricUnits);
        click(activity, R.id.ll_unit);
        assertTrue(text(activity, R.id.distance_unit).startsWith("400 m\n"));

        click(activity, R.id.img_back);
        assertTrue(activity.isFinishing());
    }
}
