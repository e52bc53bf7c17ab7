/*
 * Click handler for the cancel button of a rating dialog in SendLocationActivity.
 */
package app.listeners;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import com.ralrovio.gpsareameasure.SendLocationActivity;

public class RateDialogCancelClick implements View.OnClickListener{

    public final SendLocationActivity activity;
    public final AlertDialog dialog;
    public RateDialogCancelClick(SendLocationActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed and no preference is written; the dialog must be non-null, or
        // dismiss throws.
        this.dialog.dismiss();
    }
}
