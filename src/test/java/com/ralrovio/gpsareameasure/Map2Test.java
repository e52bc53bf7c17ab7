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
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.db.PointDatabase;
import app.elevation.ElevationServer;
import app.listeners.CountdownTimerHandler;

@RunWith(RobolectricTestRunner.class)
public class Map2Test {

    @Before
    public void gpsOn() {
        gpsOnAndAllowed();
    }

    private static Map2 open() {
        Map2 a = Robolectric.buildActivity(Map2.class).setup().get();
        idle();
        return a;
    }

    /** A triangle thousands of kilometres across at the world view. */
    private static void triangle(Map2 a) {
        tap(a, 60, 100);
        tap(a, 160, 100);
        tap(a, 160, 180);
    }

    /** Only this one of the five tabs is highlighted. */
    private static void onlyTab(Activity a, int id) {
        for (int tab : new int[]{R.id.tv_area, R.id.tv_distance, R.id.tv_unit, R.id.tv_elevation, R.id.tv_share}) {
            assertEquals(tab == id, highlighted(a, tab));
        }
    }

    @Test
    public void opensWithMapTabsAndMeasurement() {
        Map2 a = open();
        assertNotNull(a.map);
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
        onlyTab(a, R.id.tv_area);
        assertFalse(shown(a, R.id.ll_more_share) || shown(a, R.id.ll_detail_unit) || shown(a, R.id.elevationsview));
    }

    @Test
    public void areaAndDistanceTabsSwitchTheMeasurement() {
        Map2 a = open();
        square(a, a.map, 0.01);
        near(SQUARE / 10000, shown(a, "Area", "ha"));
        click(a, R.id.ll_share);
        click(a, R.id.ll_distance);
        assertEquals(Map.MeasureMode.DISTANCE, a.mode);
        onlyTab(a, R.id.tv_distance);
        assertFalse(shown(a, R.id.ll_more_share));
        near(3 * SIDE / 1000, shown(a, "Distance", "km"));
        click(a, R.id.ll_unit);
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
        near(SQUARE / 4046.8726, num(text(a, R.id.area), "ac (U.S. Survey)\n"));
        // imperial: the measurement follows and the choice is kept for the next visit
        ((CheckBox) a.findViewById(R.id.metric)).performClick();
        near(SQUARE / 4046.8726, shown(a, "Area", "ac"));
        assertFalse(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("metric", true));
        click(a, R.id.img_close);
        assertFalse(shown(a, R.id.ll_detail_unit) || shown(a, R.id.ll_metric_unit) || shown(a, R.id.metric));
        // a tap on the measurement opens the distance conversions; the unit choice stays
        click(a, R.id.ll_distance);
        click(a, R.id.distance);
        assertTrue(shown(a, R.id.ll_detail_unit) && !shown(a, R.id.metric));
        onlyTab(a, R.id.tv_unit);
        near(3 * SIDE / 1609.344, num(text(a, R.id.tv_convert2), "mi"));
        click(a, R.id.ll_unit);
        assertFalse(((CheckBox) a.findViewById(R.id.metric)).isChecked());
        near(3 * SIDE / 1609.344, shown(a, "Distance", "mi"));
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
        Files.writeString(new File(traces, "walk.csv").toPath(), "2.0,2.0\n2.5;2.5\nnot a point");
        tap(a, 60, 100);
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
        assertEquals(List.of(new LatLng(2.0, 2.0), new LatLng(2.5, 2.5)), new ArrayList<>(a.tracePoints));
        assertEquals(new LatLng(2.0, 2.0), a.map.getCameraPosition().target);
        click(a, R.id.ll_save);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("copy");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        File saved = new File(a.getExternalFilesDir(null), "copy.csv");
        if (!saved.exists()) saved = new File(traces, "copy.csv");
        assertEquals(List.of("2.0,2.0", "2.5,2.5"), Files.readAllLines(saved.toPath()));
        // share: the picked file is loaded, then offered to other apps
        click(a, R.id.ll_detail_share);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pick).clickOnItem(indexOf(pick.getListView().getAdapter(), "walk.csv"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/csv", send.getType());
        assertEquals(Uri.fromFile(new File(traces, "walk.csv")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressOnDeleteRemovesAllPointsAfterConfirmation() {
        Map2 a = open();
        triangle(a);
        assertTrue(a.findViewById(R.id.ll_delete).performLongClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.delete_all, 3), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.tracePoints.isEmpty());
        assertEquals("Area: 0 m\u00B2", text(a, R.id.distance));
    }

    @Test
    public void savePointStoresTheFixAndPointListOpens() {
        Map2 a = open();
        click(a, R.id.btn_save_point);
        assertNull(ShadowToast.getLatestToast());
        gpsFix(48.85, 2.35);
        click(a, R.id.btn_save_point);
        assertEquals("Add 48.85,2.35", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("48.85, 2.35"), stored(new PointDatabase(a)));
        click(a, R.id.btn_point_list);
        ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PointListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(201, list.requestCode);
    }

    @Test
    @Config(shadows = Places.class)
    public void searchMovesTheCameraOrSaysNothingFound() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Places.byName.put("Eiffel Tower", address("Eiffel Tower", 48.8584, 2.2945));
        Map2 a = open();
        EditText search = searchField(a);
        searchKey(search, "Eiffel Tower");
        assertEquals(48.8584, a.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(10f, a.map.getCameraPosition().zoom, 0.001f);
        // the search icon
        a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 12f));
        searchIcon(search);
        assertEquals(2.2945, a.map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(12f, a.map.getCameraPosition().zoom, 0.001f);
        search.setText("Nowhere at all");
        searchIcon(search);
        assertEquals(a.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeButtonsAndTypeDialogChangeTheMap() {
        Map2 a = open();
        int[] rows = {R.id.ll_normal, R.id.ll_satallite, R.id.ll_terrain, R.id.ll_hydrid};
        int[] labels = {R.id.tv_normal, R.id.tv_satallite, R.id.tv_terrain, R.id.tv_hydrid};
        for (int type = 1; type <= 4; type++) {
            click(a, rows[type - 1]);
            assertEquals(type, a.map.getMapType());
            for (int other = 1; other <= 4; other++) {
                assertEquals(other == type, color(a, labels[other - 1]) == ContextCompat.getColor(a, R.color.white));
            }
        }
        click(a, R.id.ll_terrain);
        Map2 again = open();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, again.map.getMapType());
        // the dialog: each choice applies and is kept as TYPE_MAP; cancel leaves the type
        for (int type = 1; type <= 4; type++) {
            click(again, R.id.ll_map);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(labels[type - 1]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(type, again.map.getMapType());
            assertEquals(type, again.prefs.getInt("TYPE_MAP", 0));
        }
        click(again, R.id.ll_map);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, again.map.getMapType());
    }

    @Test
    public void elevationTabShowsProfileGainAndLossThenFallsBackWithoutAnswer() throws Exception {
        ElevationServer server = ElevationServer.start(0);
        System.setProperty("elevation.base.url", server.baseUrl());
        try {
            Map2 a = open();
            a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.5, 8.0), 11f));
            triangle(a);
            click(a, R.id.ll_elevation);
            assertEquals(Map.MeasureMode.ELEVATION, a.mode);
            onlyTab(a, R.id.tv_elevation);
            waitFor(() -> !text(a, R.id.distance).endsWith("\u2026"));
            assertTrue(shown(a, R.id.elevationsview));
            float[] profile = a.elevationView.getElevationData();
            assertEquals(ElevationServer.height(a.tracePoints.get(0).latitude, a.tracePoints.get(0).longitude), profile[0], 0.01);
            float gain = 0, loss = 0;
            for (int i = 1; i < profile.length; i++) {
                gain += Math.max(0, profile[i] - profile[i - 1]);
                loss += Math.max(0, profile[i - 1] - profile[i]);
            }
            assertTrue(gain > 1 && loss > 1);
            assertEquals("Elevation: " + a.getString(R.string.map_gain_loss, Map.numberFormat.format(gain),
                    Map.numberFormat.format(loss), "m"), text(a, R.id.distance));
            // no answer: the screen says so and falls back to distance
            server.stop();
            tap(a, 100, 220);
            waitFor(() -> a.mode == Map.MeasureMode.DISTANCE);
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
        Map2 a = open();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(214, request.requestCode);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        gpsFix(51.5, -0.12);
        assertEquals(51.5, a.lastLocation.getLatitude(), 1e-9);
        // the banner failed to load: one reload 5 s later, then no more (loads counted by their failures)
        int[] loads = {0};
        a.adView.setAdListener(new CountdownTimerHandler(a) {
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
