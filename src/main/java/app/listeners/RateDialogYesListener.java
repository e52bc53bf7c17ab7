/*
 * Click handler for the rating dialog's confirm button that closes the dialog and stores IS_RATE
 * as true.
 */
package app.listeners;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import com.ralrovio.gpsareameasure.MainActivity;

public class RateDialogYesListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public RateDialogYesListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Writes through the activity's shared editor; commit saves synchronously so the flag
        // persists across launches.
        activity.prefsEditor.putBoolean("IS_RATE", true);
        activity.prefsEditor.commit();
    }
}
