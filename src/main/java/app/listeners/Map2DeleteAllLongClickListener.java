/*
 * Requires a yes/no dialog, opened by a long press, before all traced points on Map2 are cleared.
 * The positive button's ConfirmDeleteListener calls map.reset, and the negative button's
 * CancelDeleteListener only dismisses. Both are inner classes, so they reach the same map.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;

/**
 * A long press asks for confirmation before clearing the map's traced points.
 */
public class Map2DeleteAllLongClickListener implements View.OnLongClickListener {

    public final Map2 map;

    public Map2DeleteAllLongClickListener(Map2 map) {
        this.map = map;
    }

    @Override
    public boolean onLongClick(View v) {
        // Any exception while building or showing the dialog is swallowed, and nothing is deleted.
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(map);
            // The message includes the current number of tracePoints.
            alertDialogBuilder.setMessage(map.getString(R.string.delete_all, map.tracePoints.size()));
            alertDialogBuilder.setPositiveButton(android.R.string.yes,
                    new ConfirmDeleteListener());
            alertDialogBuilder.setNegativeButton(android.R.string.no,
                    new CancelDeleteListener());
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show returns at once. Deletion happens later, and only if the user taps yes.
            alertDialog.show();
        } catch (Exception ex) {
        }
        // Returning true even after a failure consumes the long press.
        return true;
    }

    public class CancelDeleteListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissing leaves tracePoints untouched.
            dialog.dismiss();
        }
    }

    public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // reset runs before the dialog is dismissed.
            map.reset();
            dialog.dismiss();
        }
    }

}
