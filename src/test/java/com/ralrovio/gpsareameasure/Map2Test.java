/*
 * Robolectric tests cover the Map2 measuring screen with GPS switched on and permitted before each
 * test. They check tab highlighting and mode switches, unit conversions and the kept metric
 * choice, saving, loading and sharing point files, delete-all, saved points, search, map types,
 * the elevation profile served locally, location settings and the ad reload. Most flows are
 * helpers from ScreenTestSupport shared with Map3Test, and this class feeds them Map2's own fields
 * such as map, mode, tracePoints, prefs, elevationResult and adView. open() builds a new instance
 * each time, so a second open() in a test reads whatever settings the first one wrote.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.listeners.Map2AdTimerListener;

@RunWith(RobolectricTestRunner.class)
public class Map2Test {

    @Before
    public void gpsOn() {
        // This runs before every test so open() finds location available.
        // locationSettingsFixAdRetryAndClose undoes it with locationOff().
        gpsOnAndAllowed();
    }

    private static Map2 open() {
        Map2 a = Robolectric.buildActivity(Map2.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void aTurnKeepsThePoints() {
        // Three tapped points must survive the configuration change.
        assertEquals(3, triangleTurned(Map2.class).tracePoints.size());
    }

    /** Only this one of the five tabs is highlighted. */
    private static void onlyTab(Activity a, int id) {
        for (int tab : new int[]{R.id.tv_area, R.id.tv_distance, R.id.tv_unit, R.id.tv_elevation, R.id.tv_share}) {
            // Each tab's highlight must equal whether it is the expected id, so exactly one of the
            // five is lit.
            assertEquals(tab == id, highlighted(a, tab));
        }
    }

    @Test
    public void opensWithMapTabsAndMeasurement() {
        Map2 a = open();
        assertNotNull(a.map);
        // Metric is the default, so an empty trace reads zero square metres.
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        onlyTab(a, R.id.tv_area);
        assertFalse(shown(a, R.id.ll_more_share) || shown(a, R.id.ll_detail_unit) || shown(a, R.id.elevationsview));
    }

    @Test
    public void areaAndDistanceTabsSwitchTheMeasurement() {
        Map2 a = open();
        square(a, a.map, 0.01);
        // The area of the 0.01-degree square is shown in hectares, which is SQUARE / 10000.
        near(SQUARE / 10000, shown(a, "Area", "ha"));
        click(a, R.id.ll_share);
        // Switching to distance must also close the share panel that was opened just before.
        click(a, R.id.ll_distance);
        assertEquals(Map.MeasureMode.DISTANCE, a.mode);
        onlyTab(a, R.id.tv_distance);
        assertFalse(shown(a, R.id.ll_more_share));
        // Distance mode measures the open path through the four corners, which is three sides, so
        // the expected value is 3 * SIDE in km.
        near(3 * SIDE / 1000, shown(a, "Distance", "km"));
        click(a, R.id.ll_unit);
        // Opening the unit panel and then going back to area must close both unit panels.
        click(a, R.id.ll_area);
        assertEquals(Map.MeasureMode.AREA, a.mode);
        onlyTab(a, R.id.tv_area);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
    }

    @Test
    public void unitPanelsConvertAndTheMetricChoiceIsKept() {
        Map2 a = open();
        square(a, a.map, 0.01);
        click(a, R.id.ll_unit);
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        onlyTab(a, R.id.tv_unit);
        near(3 * SIDE, num(text(a, R.id.distance_unit), "m\n"));
        // 4046.8726 is the number of square metres in a U.S. survey acre.
        near(SQUARE / 4046.8726, num(text(a, R.id.area), "ac (U.S. Survey)\n"));
        // imperial: the measurement follows and the choice is kept for the next visit
        ((CheckBox) a.findViewById(R.id.metric)).performClick();
        near(SQUARE / 4046.8726, shown(a, "Area", "ac"));
        assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("metric", true));
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit) || shown(a, R.id.metric));
        // a tap on the measurement opens the distance conversions; the unit choice stays
        click(a, R.id.ll_distance);
        // In distance mode, tapping the measurement opens only the distance conversions, without
        // the metric box, and lights the unit tab. 1609.344 is the number of metres in a mile.
        click(a, R.id.distance);
        assertTrue(shown(a, R.id.ll_detail_unit) && !shown(a, R.id.metric));
        onlyTab(a, R.id.tv_unit);
        near(3 * SIDE / 1609.344, num(text(a, R.id.tv_convert2), "mi"));
        click(a, R.id.ll_unit);
        assertFalse(((CheckBox) a.findViewById(R.id.metric)).isChecked());
        near(3 * SIDE / 1609.344, shown(a, "Distance", "mi"));
        // A fresh instance reads the stored imperial choice, so an empty trace shows square feet.
        assertEquals("Area: 0 ft\u00B2", text(open(), R.id.distance));
    }

    @Test
    public void shareTabSavesLoadsAndSharesPointFiles() throws IOException {
        Map2 a = open();
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share));
        onlyTab(a, R.id.tv_share);
        File traces = a.getDir("traces", Context.MODE_PRIVATE);
        Files.writeString(new File(traces, "old.csv").toPath(), "1.0,1.0");
        // walk.csv mixes a comma line, a semicolon line and a line with no point. The load
        // expected below keeps two points, so both separators are read and the bad line is
        // skipped.
        Files.writeString(new File(traces, "walk.csv").toPath(), "2.0,2.0\n2.5;2.5\nnot a point");
        // This tapped point is gone after the load, because loading replaces the trace instead of
        // appending to it.
        tap(a, 60, 100);
        deleteFromLoadListThenLoad(a, traces, 2, "old.csv", "walk.csv");
        assertEquals(List.of(new LatLng(2.0, 2.0), new LatLng(2.5, 2.5)), new ArrayList<>(a.tracePoints));
        // After a load the camera centres on the file's first point.
        assertEquals(new LatLng(2.0, 2.0), a.map.getCameraPosition().target);
        File saved = saveUnderTypedName(a, "copy");
        // The saved copy writes every point with a comma, including the point that was read with a
        // semicolon.
        assertEquals(List.of("2.0,2.0", "2.5,2.5"), Files.readAllLines(saved.toPath()));
        // share: the picked file is loaded, then offered to other apps
        sharedThroughTheChooser(a, "walk.csv", new File(traces, "walk.csv"));
    }

    @Test
    public void longPressOnDeleteRemovesAllPointsAfterConfirmation() {
        Map2 a = open();
        triangle(a);
        // performLongClick returns true only when the long press is consumed. The confirmation
        // dialog has to come up before anything is deleted.
        assertTrue(a.findViewById(R.id.ll_delete).performLongClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete all", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.tracePoints.isEmpty());
        // Once everything is deleted, the readout goes back to zero area.
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
    }

    @Test
    public void savePointStoresTheFixAndPointListOpens() {
        Map2 a = open();
        savePointWithoutFixSaysNothing(a);
        gpsFix(48.85, 2.35);
        savePointStoresTheFix(a);
        click(a, R.id.btn_point_list);
        ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PointListActivity.class.getName(), list.intent.getComponent().getClassName());
        // The point list is started for a result with request code 201, so its answer comes back
        // to Map2.
        assertEquals(201, list.requestCode);
    }

    @Test
    @Config(shadows = Places.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        geocoderKnowsTheEiffelTower();
        Map2 a = open();
        EditText search = eiffelTowerFoundByKeyAndIcon(a, a.map);
        // nothing found by the search icon either
        search.setText("Nowhere at all");
        // The search icon on its own must also end with the "no location found" toast for an
        // unknown place.
        searchIcon(search);
        noLocationFoundToast(a);
    }

    @Test
    public void typeButtonsAndTypeDialogChangeTheMap() {
        Map2 a = open();
        onlyTheTappedTypeRowSelected(a, a.map);
        click(a, R.id.ll_terrain);
        // The terrain choice is stored, so a new instance opens already in terrain.
        Map2 again = open();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, again.map.getMapType());
        typeDialogAppliesEachChoiceThenCancel(again, again.map, again.prefs);
    }

    @Test
    public void elevationTabShowsProfileGainAndLossThenFallsBackWithoutAnswer() throws Exception {
        withElevationServer(server -> {
            Map2 a = open();
            // The camera is moved before the taps so the triangle's points fall around this
            // coordinate at zoom 11.
            a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, 8.0), 11f));
            triangle(a);
            click(a, R.id.ll_elevation);
            assertEquals(Map.MeasureMode.ELEVATION, a.mode);
            onlyTab(a, R.id.tv_elevation);
            elevationProfileWithGainAndLoss(a, a.tracePoints);
            // The mode is passed as a supplier so the helper reads it after the missing answer,
            // when it should have fallen back to distance.
            noElevationAnswerFallsBackToDistance(server, a, () -> a.mode);
        });
    }

    @Test
    public void elevationAnswerTappedOverIsShownAndDeleteAllGivesZero() throws Exception {
        withElevationServer(server -> {
            Map2 a = open();
            a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, 8.0), 11f));
            triangle(a);
            // The suppliers read the live fields when the helper asserts, not values captured
            // before the elevation answer arrives.
            tapBeforeElevationShownThenDeleteAll(a, () -> a.elevationResult, a.tracePoints);
        });
    }

    @Test
    public void locationSettingsFixAdRetryAndClose() {
        // Location is off before the screen opens, so the settings request path runs on start.
        locationOff();
        Map2 a = open();
        settingsScreenRequestedThenGpsOn(a);
        gpsFix(51.5, -0.12);
        assertEquals(51.5, a.lastLocation.getLatitude(), 1e-9);
        // The ad timer listener is built on this activity so the helper can check that it reloads
        // the banner once after five seconds.
        oneAdReloadAfterFiveSeconds(a.adView, new Map2AdTimerListener(a));
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }
}
