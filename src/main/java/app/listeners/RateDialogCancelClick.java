package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.SendLocationActivity;

/**
 * Only dismisses the dialog. Unlike the OK listener, it leaves IS_RATE untouched.
 */
public class RateDialogCancelClick implements View.OnClickListener{

    public final SendLocationActivity activity;
    public final c.b.k.g dialog;
    public RateDialogCancelClick(SendLocationActivity activity,c.b.k.g dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
