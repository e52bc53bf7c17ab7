package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.db.PointDatabase;
import app.elevation.ElevationServer;
import app.listeners.MapAdTimerListener;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void gpsOn() {
        gpsOnAndAllowed();
    }

    /** The host starts the screen from its class. */
    private static Map open() {
        Map a = Robolectric.buildActivity(Map.class).setup().get();
        idle();
        return a;
    }

    /** Three taps: a triangle a few kilometres across at the world view. */
    private static void triangle(Map a) {
        tap(a, 60, 100);
        tap(a, 160, 100);
        tap(a, 160, 180);
    }

    private static boolean selectedRow(Activity a, int label) {
        return color(a, label) == ContextCompat.getColor(a, R.color.white);
    }

    @Test
    public void opensWithMapTabsAndMeasurement() {
        Map a = open();
        assertNotNull(mapView(a));
        assertNotNull(a.googleMap);
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        for (int tab : new int[]{R.id.ll_area, R.id.ll_distance, R.id.ll_unit, R.id.ll_elevation, R.id.ll_share}) {
            assertTrue(shown(a, tab));
        }
        assertTrue(highlighted(a, R.id.tv_area));
        assertFalse(shown(a, R.id.ll_more_share) || shown(a, R.id.ll_detail_unit));
    }

    @Test
    public void areaAndDistanceTabsSwitchTheMeasurement() {
        Map a = open();
        square(a, a.googleMap, 0.01);
        assertEquals(4, a.points.size());
        near(SQUARE / 10000, shown(a, "Area", "ha"));
        click(a, R.id.ll_share);
        click(a, R.id.ll_distance);
        assertEquals(Map.MeasureMode.DISTANCE, a.mode);
        assertTrue(highlighted(a, R.id.tv_distance) && !highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_share));
        assertFalse(shown(a, R.id.ll_more_share));
        near(3 * SIDE / 1000, shown(a, "Distance", "km"));
        click(a, R.id.ll_unit);
        click(a, R.id.ll_area);
        assertEquals(Map.MeasureMode.AREA, a.mode);
        assertTrue(highlighted(a, R.id.tv_area) && !highlighted(a, R.id.tv_unit));
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
    }

    @Test
    public void unitPanelsConvertAndTheMetricChoiceIsKept() {
        Map a = open();
        square(a, a.googleMap, 0.01);
        click(a, R.id.ll_share);
        click(a, R.id.ll_unit);
        assertTrue(shown(a, R.id.ll_detail_unit) && shown(a, R.id.ll_metric_unit) && shown(a, R.id.metric));
        assertFalse(shown(a, R.id.ll_more_share));
        assertTrue(highlighted(a, R.id.tv_unit));
        assertFalse(highlighted(a, R.id.tv_area) || highlighted(a, R.id.tv_share));
        String units = text(a, R.id.distance_unit);
        near(3 * SIDE, num(units, "m\n"));
        near(3 * SIDE / 1000, num(units, "km\n"));
        near(SQUARE, num(text(a, R.id.area), "m\u00B2"));
        // imperial: the measurement follows and the choice is kept for the next visit
        click(a, R.id.ll_distance);
        click(a, R.id.ll_unit);
        ((CheckBox) a.findViewById(R.id.metric)).performClick();
        assertFalse(Map.metric);
        near(3 * SIDE / 1609.344, shown(a, "Distance", "mi"));
        assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("metric", true));
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit));
        Map again = open();
        assertFalse(Map.metric);
        assertEquals("Area: 0 ft\u00B2", text(again, R.id.distance));
        // a tap on the measurement opens the area conversions
        square(again, again.googleMap, 0.01);
        click(again, R.id.distance);
        assertTrue(shown(again, R.id.ll_detail_unit));
        near(SQUARE, num(text(again, R.id.tv_convert1), "m\u00B2"));
        near(SQUARE / 4046.8726, num(text(again, R.id.tv_convert2), "ac (U.S. Survey)"));
        assertTrue(highlighted(again, R.id.tv_unit));
    }

    @Test
    public void shareTabSavesLoadsAndSharesPointFiles() throws IOException {
        Map a = open();
        click(a, R.id.ll_share);
        assertTrue(shown(a, R.id.ll_more_share) && highlighted(a, R.id.tv_share));
        click(a, R.id.ll_load_area);
        assertEquals(a.getString(R.string.no_files_found, a.getDir("traces", Context.MODE_PRIVATE).getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        File traces = a.getDir("traces", Context.MODE_PRIVATE);
        csv(traces, "old.csv", "1.0,1.0\n");
        csv(traces, "walk.csv", "2.0,2.0\n2.5;2.5\nnot a point\n");
        tap(a, 60, 100);
        // load: the list with its delete icon, then a pick replaces the points
        click(a, R.id.ll_load_area);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter files = list.getListView().getAdapter();
        assertEquals(2, files.getCount());
        View row = files.getView(indexOf(files, "old.csv"), null, list.getListView());
        row.findViewById(R.id.icon).performClick();
        assertFalse(new File(traces, "old.csv").exists());
        assertEquals(1, files.getCount());
        shadowOf(list).clickOnItem(indexOf(files, "walk.csv"));
        idle();
        assertEquals(2, a.points.size());
        assertEquals(new LatLng(2.0, 2.0), a.points.get(0));
        assertEquals(new LatLng(2.0, 2.0), a.googleMap.getCameraPosition().target);
        // save under a typed name
        click(a, R.id.ll_save);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("copy");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        File saved = new File(a.getExternalFilesDir(null), "copy.csv");
        if (!saved.exists()) saved = new File(traces, "copy.csv");
        assertEquals(List.of("2.0,2.0", "2.5,2.5"), Files.readAllLines(saved.toPath()));
        // share a file from the list
        click(a, R.id.ll_detail_share);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pick).clickOnItem(indexOf(pick.getListView().getAdapter(), "copy.csv"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/csv", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressOnDeleteRemovesAllPointsAfterConfirmation() {
        Map a = open();
        triangle(a);
        assertTrue(a.findViewById(R.id.ll_delete).performLongClick());
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.delete_all, 3), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.points.isEmpty());
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
    }

    @Test
    public void savePointStoresTheFixAndPointListOpens() {
        Map a = open();
        click(a, R.id.btn_save_point);
        assertNull(ShadowToast.getLatestToast());
        gpsFix(48.85, 2.35);
        assertEquals(48.85, a.googleMap.getCameraPosition().target.latitude, 1e-6);
        click(a, R.id.btn_save_point);
        assertEquals("Add 48.85,2.35", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("48.85, 2.35"), stored(new PointDatabase(a)));
        click(a, R.id.btn_point_list);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PointListActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(201, request.requestCode);
    }

    @Test
    @Config(shadows = Places.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Places.byName.put("Eiffel Tower", address("Eiffel Tower", 48.8584, 2.2945));
        Map a = open();
        EditText search = searchField(a);
        searchKey(search, "Eiffel Tower");
        CameraPosition camera = a.googleMap.getCameraPosition();
        assertEquals(48.8584, camera.target.latitude, 1e-6);
        assertEquals(10f, camera.zoom, 0.001f);
        // the search icon at the field's right end
        a.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 12f));
        searchIcon(search);
        assertEquals(2.2945, a.googleMap.getCameraPosition().target.longitude, 1e-6);
        assertEquals(12f, a.googleMap.getCameraPosition().zoom, 0.001f);
        searchKey(search, "Nowhere at all");
        assertEquals(a.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeButtonsAndTypeDialogChangeTheMap() {
        Map a = open();
        int[][] rows = {{R.id.ll_normal, R.id.tv_normal}, {R.id.ll_satallite, R.id.tv_satallite},
                {R.id.ll_terrain, R.id.tv_terrain}, {R.id.ll_hydrid, R.id.tv_hydrid}};
        for (int type = 1; type <= 4; type++) {
            click(a, rows[type - 1][0]);
            assertEquals(type, a.googleMap.getMapType());
            for (int other = 1; other <= 4; other++) {
                assertEquals(other == type, selectedRow(a, rows[other - 1][1]));
            }
        }
        click(a, R.id.ll_satallite);
        Map again = open();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, again.googleMap.getMapType());
        assertTrue(selectedRow(again, R.id.tv_satallite));
        // the dialog: each choice applies and is kept as TYPE_MAP; cancel leaves the type
        int[] choices = {R.id.tv_normal, R.id.tv_satallite, R.id.tv_terrain, R.id.tv_hydrid};
        for (int type = 1; type <= 4; type++) {
            click(again, R.id.ll_map);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choices[type - 1]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(type, again.googleMap.getMapType());
            assertEquals(type, again.prefs.getInt("TYPE_MAP", 0));
        }
        click(again, R.id.ll_map);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, again.googleMap.getMapType());
    }

    @Test
    public void elevationTabShowsProfileGainAndLossThenFallsBackWithoutAnswer() throws Exception {
        ElevationServer server = ElevationServer.start(0);
        System.setProperty("elevation.base.url", server.baseUrl());
        try {
            Map a = open();
            a.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, 8.0), 11f));
            triangle(a);
            click(a, R.id.ll_elevation);
            waitFor(() -> !text(a, R.id.distance).endsWith("\u2026"));
            assertEquals(Map.MeasureMode.ELEVATION, a.mode);
            assertTrue(highlighted(a, R.id.tv_elevation) && !highlighted(a, R.id.tv_area));
            assertTrue(shown(a, R.id.elevationsview));
            float[] profile = a.elevationView.getElevationData();
            assertEquals(20, profile.length);
            assertEquals(ElevationServer.height(a.points.get(0).latitude, a.points.get(0).longitude), profile[0], 0.01);
            float gain = 0, loss = 0;
            for (int i = 1; i < 20; i++) {
                float d = profile[i] - profile[i - 1];
                if (d > 0) gain += d; else loss -= d;
            }
            assertTrue(gain > 1 && loss > 1);
            assertEquals(gain, a.elevationResult.first, 0.01);
            assertEquals(loss, a.elevationResult.second, 0.01);
            assertEquals("Elevation: " + a.getString(R.string.map_gain_loss, Map.distanceFormat.format(a.elevationResult.first),
                    Map.distanceFormat.format(a.elevationResult.second), "m"), text(a, R.id.distance));
            // no answer: the screen says so and falls back to distance
            server.stop();
            tap(a, 100, 220);
            waitFor(() -> a.mode == Map.MeasureMode.DISTANCE);
            assertEquals(Map.MeasureMode.DISTANCE, a.mode);
            assertEquals(a.getString(R.string.error, ""), ShadowToast.getTextOfLatestToast());
            assertTrue(text(a, R.id.distance).startsWith("Distance: "));
            assertFalse(shown(a, R.id.elevationsview));
        } finally {
            server.stop();
            System.clearProperty("elevation.base.url");
        }
    }

    @Test
    public void locationSettingsFixAdRetryAndClose() {
        locationOff();
        Map a = open();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(214, request.requestCode);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        gpsFix(51.5, -0.12);
        assertEquals(51.5, a.currentLocation.getLatitude(), 1e-9);
        // the banner failed to load: one reload 5 s later, then no more (loads counted by their failures)
        int[] loads = {0};
        a.adView.setAdListener(new MapAdTimerListener(a) {
            @Override
            public void c(d.c.b.a.a.l error) {
                loads[0]++;
                super.c(error);
            }
        });
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(0, loads[0]);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, loads[0]);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1, loads[0]);
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }
}
