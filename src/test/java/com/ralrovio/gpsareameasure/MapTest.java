/*
 * Robolectric tests for the Map screen opened with no extras. They draw shapes through
 * ScreenTestSupport helpers, switch among the area, distance, unit, elevation and share tabs, and
 * check the measurement line, panel visibility and which label is highlighted. Some state outlives
 * one activity: the metric choice is kept in the static Map.metric and the "settings" preferences,
 * and the map type in prefs, so a second open() sees what the first stored. Point files live in
 * the app's "traces" directory, and elevation tests run against the server that
 * withElevationServer supplies.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import app.listeners.MapAdTimerListener;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void gpsOn() {
        // Every test starts with GPS on and location allowed, and tests about disabled location
        // turn it off themselves.
        gpsOnAndAllowed();
    }

    /** The host starts the screen from its class. */
    private static Map open() {
        // setup() brings the activity to resumed, and idle() lets the map callback and other
        // posted work run before the test acts.
        Map a = Robolectric.buildActivity(Map.class).setup().get();
        idle();
        return a;
    }

    private static boolean selectedRow(Activity a, int label) {
        // A row counts as selected when its label is painted white.
        return color(a, label) == ContextCompat.getColor(a, R.color.white);
    }

    @Test
    public void opensWithMapTabsAndMeasurement() {
        Map a = open();
        assertNotNull(mapView(a));
        assertNotNull(a.googleMap);
        // With no points the line reads zero square metres, the metric default.
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        for (int tab : new int[]{R.id.ll_area, R.id.ll_distance, R.id.ll_unit, R.id.ll_elevation, R.id.ll_share}) {
            assertTrue(shown(a, tab));
        }
        assertTrue(highlighted(a, R.id.tv_area));
        // Neither the share panel nor the unit panel is open at start.
        assertFalse(shown(a, R.id.ll_more_share) || shown(a, R.id.ll_detail_unit));
    }

    @Test
    public void areaAndDistanceTabsSwitchTheMeasurement() {
        Map a = open();
        // square() draws four corners 0.01° apart, and SQUARE and SIDE hold the expected area and
        // side length for it.
        square(a, a.googleMap, 0.01);
        assertEquals(4, a.points.size());
        // Hectares are square metres divided by 10000.
        near(SQUARE / 10000, shown(a, "Area", "ha"));
        click(a, R.id.ll_share);
        click(a, R.id.ll_distance);
        // From the share panel, the distance tab switches the mode, moves the highlight off area
        // and share, and closes the panel.
        assertEquals(Map.MeasureMode.DISTANCE, a.mode);
        assertTrue(highlighted(a, R.id.tv_distance) && !highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_share));
        assertFalse(shown(a, R.id.ll_more_share));
        // The distance is the open path through the four corners, three sides, not the closed
        // perimeter.
        near(3 * SIDE / 1000, shown(a, "Distance", "km"));
        click(a, R.id.ll_unit);
        // Going back to area from the unit tab also closes the unit panels.
        click(a, R.id.ll_area);
        assertEquals(Map.MeasureMode.AREA, a.mode);
        assertTrue(highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_unit));
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
    }

    @Test
    public void aTurnKeepsThePoints() {
        // triangleTurned draws three points and recreates the screen, and all three points must
        // survive.
        assertEquals(3, triangleTurned(Map.class).points.size());
    }

    @Test
    public void unitPanelsConvertAndTheMetricChoiceIsKept() {
        Map a = open();
        square(a, a.googleMap, 0.01);
        click(a, R.id.ll_share);
        click(a, R.id.ll_unit);
        // The unit tab opens the details with both columns and the metric box, and it closes the
        // share panel.
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        assertFalse(shown(a, R.id.ll_more_share));
        assertTrue(highlighted(a, R.id.tv_unit));
        assertFalse(highlighted(a, R.id.tv_area) || highlighted(a, R.id.tv_share));
        // The distance column lists each value followed by its unit and a line break, so num() can
        // pick the metre and kilometre figures from the same text.
        String units = text(a, R.id.distance_unit);
        near(3 * SIDE, num(units, "m\n"));
        near(3 * SIDE / 1000, num(units, "km\n"));
        near(SQUARE, num(text(a, R.id.area), "m\u00B2"));
        // imperial: the measurement follows and the choice is kept for the next visit
        click(a, R.id.ll_distance);
        click(a, R.id.ll_unit);
        ((CheckBox) a.findViewById(R.id.metric)).performClick();
        // Unchecking the box clears the static flag, shows the distance in miles at 1609.344 m
        // each, and stores false under "metric".
        assertFalse(Map.metric);
        near(3 * SIDE / 1609.344, shown(a, "Distance", "mi"));
        assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("metric", true));
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
        // A fresh screen reads the stored choice, so its empty reading is already in square feet.
        Map again = open();
        assertFalse(Map.metric);
        assertEquals("Area: 0 ft\u00B2", text(again, R.id.distance));
        // a tap on the measurement opens the area conversions
        square(again, again.googleMap, 0.01);
        // Tapping the measurement line opens the unit details with the area conversions, here
        // square metres and U.S. survey acres of 4046.8726 m².
        click(again, R.id.distance);
        assertTrue(shown(again, R.id.ll_detail_unit));
        near(SQUARE, num(text(again, R.id.tv_convert1), "m\u00B2"));
        near(SQUARE / 4046.8726, num(text(again, R.id.tv_convert2), "ac (U.S. Survey)"));
        assertTrue(highlighted(again, R.id.tv_unit));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unitColumnsKeepEachNumberOnOneLineAndTheSaveIconShows() {
        Map a = open();
        square(a, a.googleMap, 0.01);
        click(a, R.id.ll_unit);
        for (int id : new int[]{R.id.distance_unit, R.id.area}) {
            TextView column = a.findViewById(id);
            // Each wrapped line must start right after a space or newline, so no number or unit is
            // split across two lines.
            for (int line = 1; line < column.getLineCount(); line++) {
                assertTrue(" \n".indexOf(column.getText().charAt(column.getLayout().getLineStart(line) - 1)) >= 0);
            }
        }
        click(a, R.id.ll_share);
        View root = a.getWindow().getDecorView(), icon = a.findViewById(R.id.img_save);
        // The whole window is drawn into a bitmap so the real pixels of the save icon can be
        // compared.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // The icon's top-left pixel and its centre pixel must differ, which fails if the icon
        // draws nothing over its background.
        assertNotEquals(shot.getPixel(at[0], at[1]), shot.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2));
    }

    @Test
    public void shareTabSavesLoadsAndSharesPointFiles() throws IOException {
        Map a = open();
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share) && highlighted(a, R.id.tv_share));
        click(a, R.id.ll_load_area);
        // With no files, the toast names the absolute path of the traces directory.
        assertEquals(a.getString(R.string.no_files_found, a.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        File traces = a.getDir("traces", Context.MODE_PRIVATE);
        csv(traces, "old.csv", "1.0,1.0\n");
        csv(traces, "walk.csv", "2.0,2.0\n2.5;2.5\nnot a point\n");
        // A tap adds a point before loading, so the load is shown to replace it.
        tap(a, 60, 100);
        // load: the list with its delete icon, then a pick replaces the points
        deleteFromLoadListThenLoad(a, traces, 2, "old.csv", "walk.csv");
        // walk.csv gives two points: the semicolon row is accepted, the "not a point" row is
        // skipped, and the tapped point is gone.
        assertEquals(2, a.points.size());
        assertEquals(new LatLng(2.0, 2.0), a.points.get(0));
        assertEquals(new LatLng(2.0, 2.0), a.googleMap.getCameraPosition().target);
        File saved = saveUnderTypedName(a, "copy");
        // The saved copy writes each point with a comma, including the one read with a semicolon.
        assertEquals(List.of("2.0,2.0", "2.5,2.5"), Files.readAllLines(saved.toPath()));
        sharedThroughTheChooser(a, "copy.csv", saved);
    }

    @Test
    public void loadListShowsANameWithoutADotWhole() throws IOException {
        Map a = open();
        File traces = a.getDir("traces", Context.MODE_PRIVATE);
        // Names with no dot, one of them containing an underscore, must be listed whole rather
        // than cut at an extension.
        csv(traces, "notes", "1.0,1.0\n");
        csv(traces, "MapsMeasure_draft", "2.0,2.0\n");
        click(a, R.id.ll_share);
        click(a, R.id.ll_load_area);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String name : new String[]{"notes", "MapsMeasure_draft"}) {
            View row = list.getListView().getAdapter().getView(indexOf(list.getListView().getAdapter(), name), null, list.getListView());
            assertEquals(name, ((TextView) row.findViewById(R.id.text)).getText().toString());
        }
    }

    @Test
    public void longPressOnDeleteRemovesAllPointsAfterConfirmation() {
        Map a = open();
        triangle(a);
        // performLongClick returns true only when a long-click listener handled it.
        assertTrue(a.findViewById(R.id.ll_delete).performLongClick());
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation's message is "Delete all", and confirming it empties the points and
        // resets the reading to zero.
        assertEquals("Delete all", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.points.isEmpty());
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
    }

    @Test
    public void savePointStoresTheFixAndPointListOpens() {
        Map a = open();
        // Before any fix, saving a point produces nothing, and the fix at 48.85, 2.35 then
        // recentres the camera.
        savePointWithoutFixSaysNothing(a);
        gpsFix(48.85, 2.35);
        assertEquals(48.85, a.googleMap.getCameraPosition().target.latitude, 1e-6);
        savePointStoresTheFix(a);
        click(a, R.id.btn_point_list);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PointListActivity.class.getName(), request.intent.getComponent().getClassName());
        // The point list is started for a result with request code 201.
        assertEquals(201, request.requestCode);
    }

    @Test
    @Config(shadows = Places.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        geocoderKnowsTheEiffelTower();
        Map a = open();
        EditText search = eiffelTowerFoundByKeyAndIcon(a, a.googleMap);
        // A name the geocoder does not know ends in the no-location toast.
        searchKey(search, "Nowhere at all");
        noLocationFoundToast(a);
    }

    @Test
    public void typeButtonsAndTypeDialogChangeTheMap() {
        Map a = open();
        onlyTheTappedTypeRowSelected(a, a.googleMap);
        click(a, R.id.ll_satallite);
        // A new screen opens on satellite, so the type chosen by the row is persisted, and that
        // row is selected on start.
        Map again = open();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, again.googleMap.getMapType());
        assertTrue(selectedRow(again, R.id.tv_satallite));
        typeDialogAppliesEachChoiceThenCancel(again, again.googleMap, again.prefs);
    }

    @Test
    public void elevationTabShowsProfileGainAndLossThenFallsBackWithoutAnswer() throws Exception {
        withElevationServer(server -> {
            Map a = open();
            // The camera is set to 46.5° N, 8.0° E at zoom 11 before the triangle is drawn.
            a.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, 8.0), 11f));
            triangle(a);
            click(a, R.id.ll_elevation);
            elevationProfileWithGainAndLoss(a, a.points);
            assertEquals(Map.MeasureMode.ELEVATION, a.mode);
            assertTrue(highlighted(a, R.id.tv_elevation) && !highlighted(a, R.id.tv_area));
            // The mode is passed as a supplier so the helper can read it after the request that
            // gets no answer.
            noElevationAnswerFallsBackToDistance(server, a, () -> a.mode);
        });
    }

    @Test
    public void elevationAnswerTappedOverIsShownAndDeleteAllGivesZero() throws Exception {
        withElevationServer(server -> {
            Map a = open();
            a.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, 8.0), 11f));
            triangle(a);
            // The elevation result and the points are handed over live, so the helper reads their
            // values at each step.
            tapBeforeElevationShownThenDeleteAll(a, () -> a.elevationResult, a.points);
        });
    }

    @Test
    public void locationSettingsFixAdRetryAndClose() {
        // With location off, opening the screen must request the settings screen, and a later fix
        // sets currentLocation.
        locationOff();
        Map a = open();
        settingsScreenRequestedThenGpsOn(a);
        gpsFix(51.5, -0.12);
        assertEquals(51.5, a.currentLocation.getLatitude(), 1e-9);
        // The ad view must reload once, after five seconds, through a listener built for this
        // screen.
        oneAdReloadAfterFiveSeconds(a.adView, new MapAdTimerListener(a));
        // The back icon finishes the activity.
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }
}
