package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class SendLocationActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = app();
        Places.byName.clear();
        Places.street = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SendLocationActivity open() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        return startFromHome(R.id.ll_send_location, SendLocationActivity.class);
    }

    @Test
    public void open_asksPermissionWithRationale_deniedToasts_grantedShowsMap() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        SendLocationActivity a = startFromHome(R.id.ll_send_location, SendLocationActivity.class);
        AlertDialog rationale = (AlertDialog) shownDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, request.requestCode);

        a.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(a.map);

        shadowOf(app).grantPermissions(FINE, COARSE);
        a.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(a.map.isMyLocationEnabled());
    }

    @Test
    public void open_showsLoadingOverlayForThreeSeconds_andNoAd() {
        SendLocationActivity a = open();
        View loading = a.findViewById(R.id.ll_progress_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, vis(a, R.id.ad_view_container));
    }

    @Test
    public void firstFix_marksMyPlaceWithItsAddress() {
        Places.street = "1 Quay Street";
        SendLocationActivity a = open();
        fix(48.85, 2.35);
        assertEquals("48.85,2.35", text(a, R.id.tv_coordinate));
        assertEquals("1 Quay Street", text(a, R.id.tv_title).trim());
        assertNear(new LatLng(48.85, 2.35), a.map.getCameraPosition().target);
        assertEquals(14f, a.map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void mapTap_marksTappedPointWithItsAddress() {
        Places.street = "2 Hill Road";
        SendLocationActivity a = open();
        assertEquals(View.GONE, vis(a, R.id.ll_cpy));
        tap(a, a.map, new LatLng(30, 40));
        String[] shown = text(a, R.id.tv_coordinate).split(",");
        assertEquals(30, Double.parseDouble(shown[0]), 1);
        assertEquals(40, Double.parseDouble(shown[1]), 1);
        assertEquals("2 Hill Road", text(a, R.id.tv_title).trim());
        assertEquals(View.VISIBLE, vis(a, R.id.ll_cpy));
    }

    @Test
    public void copy_putsCoordinateAndAddressOnClipboard() {
        SendLocationActivity a = open();
        click(a, R.id.img_cpy);
        assertEquals("Please enter a coordinate", ShadowToast.getTextOfLatestToast());
        Places.street = "3 Bay Lane";
        fix(1.5, 2.5);
        click(a, R.id.img_cpy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1.5,2.5\n3 Bay Lane", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAddress_rowShowsAndCopyCopiesThePointJustMarked() {
        SendLocationActivity a = open();
        fix(1.5, 2.5);
        click(a, R.id.img_cpy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1.5,2.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(a, a.map, new LatLng(30, 40));
        String[] shown = text(a, R.id.tv_coordinate).split(",");
        assertEquals(30, Double.parseDouble(shown[0]), 1);
        assertEquals(40, Double.parseDouble(shown[1]), 1);
    }

    @Test
    public void share_sendsLinkOfLastFix_nothingBefore() {
        SendLocationActivity a = open();
        click(a, R.id.ll_share);
        assertNull(shadowOf(a).getNextStartedActivity());
        fix(1.5, 2.5);
        fix(1.75, 2.25);
        click(a, R.id.ll_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?q=1.75,2.25&iwloc=A", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void traffic_togglesLayer_andAsksForRatingUntilRated() {
        SendLocationActivity a = open();
        View traffic = a.findViewById(R.id.ll_traffic);
        traffic.performClick();
        assertTrue(a.map.isTrafficEnabled());
        Dialog rate = shownDialog();
        rate.findViewById(R.id.btn_remid).performClick();
        assertFalse(rate.isShowing());
        traffic.performClick();
        assertFalse(a.map.isTrafficEnabled());
        traffic.performClick();
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((ViewGroup) rate.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        assertTrue(a.prefs.getBoolean("IS_RATE", false));
        shadowOf(a).clickMenuItem(R.id.action_traffic);
        assertFalse(a.map.isTrafficEnabled());
        a.prefs.edit().putBoolean("IS_RATE", false).commit();
        traffic.performClick();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_ask).performClick();
        assertFalse(rate.isShowing());
        assertTrue(a.prefs.getBoolean("IS_RATE", false));
        traffic.performClick();
        traffic.performClick();
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void search_movesCameraToPlace_orSaysNotFound() {
        Places.byName.put("Lyon", address("Lyon", 45.76, 4.84));
        SendLocationActivity a = open();
        search(a, "Lyon");
        assertNear(new LatLng(45.76, 4.84), a.map.getCameraPosition().target);
        assertTrue(a.map.getCameraPosition().zoom >= 10);

        searchKey(a.findViewById(R.id.et_search), "Atlantis");
        assertEquals("No location found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTypes_rowShowsAndHides_choiceIsKept() {
        SendLocationActivity a = open();
        View row = a.findViewById(R.id.ll_type_maps);
        assertEquals(View.GONE, row.getVisibility());
        click(a, R.id.ll_maps);
        assertEquals(View.VISIBLE, row.getVisibility());
        int[] types = {R.id.tv_normal, 1, R.id.tv_satallite, 2, R.id.tv_terrain, 3, R.id.tv_hydrid, 4};
        for (int i = 0; i < types.length; i += 2) {
            click(a, types[i]);
            assertEquals(types[i + 1], a.map.getMapType());
        }
        click(a, R.id.tv_terrain);
        click(a, R.id.ll_maps);
        assertEquals(View.GONE, row.getVisibility());

        SendLocationActivity again = open();
        assertEquals(3, again.map.getMapType());
        assertEquals(again.getColor(R.color.white), color(again, R.id.tv_terrain));
    }

    @Test
    public void myLocationMenu_togglesLayer_askingWhenNeeded() {
        SendLocationActivity a = open();
        assertTrue(a.map.isMyLocationEnabled());
        shadowOf(a).clickMenuItem(R.id.acction_current);
        assertFalse(a.map.isMyLocationEnabled());
        shadowOf(app).denyPermissions(FINE);
        shadowOf(a).clickMenuItem(R.id.acction_current);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        shadowOf(app).grantPermissions(FINE);
        a.onRequestPermissionsResult(300, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(a.map.isMyLocationEnabled());
    }

    @Test
    public void backIconMenuHomeAndBack_leaveTheScreen() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        ActivityController<SendLocationActivity> screen = Robolectric.buildActivity(SendLocationActivity.class, fromHome(R.id.ll_send_location)).setup();
        idle();
        SendLocationActivity a = screen.get();
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
        closed(screen.pause());
        SendLocationActivity b = open();
        shadowOf(b).clickMenuItem(android.R.id.home);
        assertTrue(b.isFinishing());
        SendLocationActivity c = open();
        c.onBackPressed();
        idle();
        assertTrue(c.isFinishing());
    }
}
