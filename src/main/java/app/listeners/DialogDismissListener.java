/*
 * Click handler that dismisses the alert dialog passed to its constructor, so whichever view it is
 * attached to closes that dialog when tapped.
 */
package app.listeners;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import com.ralrovio.gpsareameasure.MainActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
