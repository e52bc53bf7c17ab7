/*
 * Robolectric tests for the manual point list. Points are written into PointDatabase as string
 * pairs before the screen is opened from home. The tests then read the rows the RecyclerView shows
 * and the database contents through stored(). They cover the add dialog with its live preview and
 * empty-field checks, single and full deletion, map taps that add a point, and Calculate, which
 * hands the listed points to MapAddCoordinateActivity. MapAddCoordinateActivityTest reuses open()
 * to build its square.
 */
package com.ralrovio.gpsareameasure;

import static com.ralrovio.gpsareameasure.ScreenTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.db.PointDatabase;
import app.model.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class PointListActivityTest {

    /**
     * Arguments run latitude, longitude, latitude, longitude, and so on, so an odd count throws
     * ArrayIndexOutOfBoundsException at the missing last longitude. Points go in before the screen
     * starts, so they are present on the first load, and both location permissions are granted
     * first.
     */
    static PointListActivity open(String... latLngPairs) {
        PointDatabase db = new PointDatabase(app());
        for (int i = 0; i < latLngPairs.length; i += 2) {
            db.insertPoint(latLngPairs[i], latLngPairs[i + 1]);
        }
        shadowOf(app()).grantPermissions(FINE, COARSE);
        return startFromHome(R.id.ll_calculate_manually, PointListActivity.class);
    }

    static List<String> rows(PointListActivity a) {
        // idle() lets the adapter bind first, and only rows attached as children of the
        // RecyclerView are read, each as "latitude, longitude".
        idle();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_coordinate)).getText().toString());
        }
        return shown;
    }

    @Test
    public void open_listsStoredPointsNewestFirst() {
        PointListActivity a = open("1.5", "2.5", "3.5", "4.5");
        // Stored as 1.5/2.5 and then 3.5/4.5, the rows come back newest first.
        assertEquals(List.of("3.5, 4.5", "1.5, 2.5"), rows(a));
        assertEquals(View.VISIBLE, vis(a, R.id.btn_calculate));
        assertEquals(View.GONE, vis(a, R.id.tv_no_coordinate));
    }

    @Test
    public void open_withNoPoints_saysSoAndHidesCalculateAndDeleteAll() {
        PointListActivity a = open();
        assertTrue(rows(a).isEmpty());
        assertEquals(View.VISIBLE, vis(a, R.id.tv_no_coordinate));
        assertEquals(View.GONE, vis(a, R.id.btn_calculate));
        // With nothing stored there is nothing to calculate or delete, so both controls are
        // hidden.
        assertEquals(View.GONE, vis(a, R.id.img_delete_all));
    }

    @Test
    public void add_previewsTyping_storesOnOk_checksEmptyFields_cancelCloses() {
        PointListActivity a = open();
        click(a, R.id.btn_add);
        AlertDialog dialog = (AlertDialog) shownDialog();
        EditText lat = dialog.findViewById(R.id.et_latitude);
        EditText lng = dialog.findViewById(R.id.et_longitude);
        TextView preview = dialog.findViewById(R.id.tv_title);
        lng.requestFocus();
        lng.setText("7.25");
        // The preview follows typing, showing an empty latitude as 0 and joining the fields with a
        // comma and no space.
        assertEquals("0,7.25", preview.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Latitude is checked first, so with it empty OK only shows the toast and keeps the dialog
        // open.
        assertEquals("Please enter a latitude", ShadowToast.getTextOfLatestToast());
        lat.requestFocus();
        lat.setText("-3.5");
        assertEquals("-3.5,7.25", preview.getText().toString());
        lng.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please enter a longitude", ShadowToast.getTextOfLatestToast());
        lng.setText("7.25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Once both fields hold values, OK closes the dialog and stores the point, and the list
        // row puts a space after the comma.
        assertEquals(List.of("-3.5, 7.25"), rows(a));
        assertEquals(List.of("-3.5, 7.25"), stored(a.database));
        assertEquals(View.VISIBLE, vis(a, R.id.btn_calculate));

        click(a, R.id.btn_add);
        // Cancel closes the dialog without storing anything, leaving the one point.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, stored(a.database).size());
    }

    @Test
    public void deleteIcon_removesThatPointFromListAndDatabase() {
        PointListActivity a = open("1.5", "2.5", "3.5", "4.5");
        rows(a);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Row 0 is the newest point, 3.5, 4.5, so its delete icon leaves only 1.5, 2.5 in both the
        // list and the database.
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertEquals(List.of("1.5, 2.5"), rows(a));
        assertEquals(List.of("1.5, 2.5"), stored(a.database));
    }

    @Test
    public void deleteAll_afterConfirmation_emptiesListAndDatabase() {
        PointListActivity a = open("1.5", "2.5", "3.5", "4.5");
        click(a, R.id.img_delete_all);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete all", ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Confirming empties both the list and the database and brings back the empty-state text.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rows(a).isEmpty());
        assertTrue(stored(a.database).isEmpty());
        assertEquals(View.VISIBLE, vis(a, R.id.tv_no_coordinate));
        assertEquals(View.GONE, vis(a, R.id.img_delete_all));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void calculate_opensMapWithThePoints() {
        PointListActivity a = open("1.5", "2.5", "3.5", "4.5");
        click(a, R.id.btn_calculate);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MapAddCoordinateActivity.class.getName(), next.getComponent().getClassName());
        // The POINT extra carries PlaceInfo entries newest first, with the latitude in description
        // and the longitude in note: entry 0 holds 3.5 and entry 1 holds 2.5.
        List<PlaceInfo> sent = (List<PlaceInfo>) next.getSerializableExtra("POINT");
        assertEquals("3.5", sent.get(0).description);
        assertEquals("2.5", sent.get(1).note);
    }

    @Test
    public void map_showsAndTapAddsTheTappedPoint() {
        PointListActivity a = open();
        assertTrue(a.map.isMyLocationEnabled());
        tap(a, a.map, new LatLng(20, 30));
        List<String> shown = rows(a);
        assertEquals(1, shown.size());
        String[] point = shown.get(0).split(", ");
        // The tap is resolved through the map at its current view, so the coordinates are checked
        // only to within a degree.
        assertEquals(20, Double.parseDouble(point[0]), 1);
        assertEquals(30, Double.parseDouble(point[1]), 1);
        assertEquals(shown, stored(a.database));
        assertEquals(View.VISIBLE, vis(a, R.id.btn_calculate));
    }

    @Test
    public void pointsAddedInThisVisitGoFirstAsTheLoadedOnes() {
        PointListActivity a = open("1.5", "2.5");
        tap(a, a.map, new LatLng(20, 30));
        // With one point stored, a tap and then a typed point are added, and the list must show
        // the typed point, then the tapped one, then the stored one.
        click(a, R.id.btn_add);
        AlertDialog dialog = (AlertDialog) shownDialog();
        ((EditText) dialog.findViewById(R.id.et_latitude)).setText("5.5");
        ((EditText) dialog.findViewById(R.id.et_longitude)).setText("6.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> shown = rows(a);
        assertEquals("5.5, 6.5", shown.get(0));
        assertEquals(20, Double.parseDouble(shown.get(1).split(", ")[0]), 1);
        assertEquals("1.5, 2.5", shown.get(2));
    }

    @Test
    public void up_leaves() {
        PointListActivity a = open();
        // The up button finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
