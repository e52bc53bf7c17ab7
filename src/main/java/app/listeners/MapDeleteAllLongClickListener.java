/*
 * Long-press handler that opens a yes/no dialog on the Map activity, with a message that includes
 * the current point count. The yes button is handled by ConfirmDeleteListener, which calls
 * map.clearPoints() and then closes the dialog. The no button is handled by CancelDialogListener.
 * Any exception while building or showing the dialog is swallowed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

/**
 * A long press asks for confirmation before deleting every point on the Map.
 */
public class MapDeleteAllLongClickListener implements View.OnLongClickListener {

    public final Map map;

    public MapDeleteAllLongClickListener(Map map) {
        this.map = map;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // The Map activity is the dialog's context, so the dialog is tied to that activity's
            // window.
            AlertDialog.Builder builder = new AlertDialog.Builder(map);
            // The point count is read when the dialog opens. Points are deleted only when yes is
            // pressed.
            builder.setMessage(map.getString(R.string.delete_all, map.points.size()));
            builder.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener());
            builder.setNegativeButton(android.R.string.no, new CancelDialogListener());
            builder.create().show();
        }catch (Exception e){}

        // Returning true consumes the long press, so no ordinary click follows, even if the dialog
        // failed to show.
        return true;
    }

    /**
     * An inner class so that it can reach map.
     */
    public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        /**
         * Clears whatever points the Map holds when yes is pressed. That can differ from the count
         * shown if the points changed while the dialog was open.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            map.clearPoints();
            dialog.dismiss();
        }
    }

    /**
     * An inner class like ConfirmDeleteListener, although it never reads map.
     */
    public class CancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Leaves the points unchanged and only closes the dialog.
            dialog.dismiss();
        }
    }
}
