/*
 * Click handler for the confirm button of a rating dialog in SendLocationActivity. It closes the
 * dialog and records the choice.
 */
package app.listeners;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import com.ralrovio.gpsareameasure.SendLocationActivity;

public class RateDialogOkClick implements View.OnClickListener{

    public final SendLocationActivity activity;
    public final AlertDialog dialog;
    public RateDialogOkClick(SendLocationActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first, so a null dialog throws before IS_RATE is saved.
        this.dialog.dismiss();

        // IS_RATE is set to true and committed synchronously.
        this.activity.prefsEditor.putBoolean("IS_RATE",true);
        this.activity.prefsEditor.commit();
    }
}
