/*
 * Acts on the smiley picked in the rating dialog on the main screen. Low scores build an
 * ACTION_SEND intent with a feedback subject and app details and pass it to a chooser. High scores
 * open the app's store listing, falling back from the market: scheme to the web page. After any of
 * the five known levels, the dialog closes and IS_RATE is committed through the activity's
 * preferences editor. That happens even when the email launch hit the caught exception.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ralrovio.gpsareameasure.MainActivity;
import com.ralrovio.gpsareameasure.R;
import com.hsalf.smilerating.SmileRating;

import app.style.AppUtils;

/**
 * Rating levels 0 to 2 open an email chooser for feedback, and levels 3 and 4 open this app's
 * store page.
 */
public class MainRatingFeedbackListener implements SmileRating.OnSmileySelectionListener {

    public final AlertDialog dialog;
    /**
     * Used only for the toast. Every intent is started from activity.
     */
    public final Context context;
    public final MainActivity activity;

    public MainRatingFeedbackListener(MainActivity mainActivity, Context context, AlertDialog dialog) {
        this.activity       = mainActivity;
        this.context        = context;
        this.dialog         = dialog;
    }

    /**
     * reselected is ignored, so choosing the same face again repeats its action.
     */
    @Override
    public void onSmileySelected(int level, boolean reselected) {
        // Any other level returns early, so the dialog stays open and "IS_RATE" is not set.
        switch (level) {
            case 0:
                try {
                    // Levels 0, 1 and 2 send the same message. The "message/rfc822" type offers
                    // email apps, and the body holds the app name and a version line.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_feedback));
                    // The body is the app name, a newline, the version label followed by a fixed
                    // number, then a blank line.
                    emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + "\n" + activity.getString(R.string.version) + "1.1.9\n\n");
                    // createChooser shows a picker instead of a default app. The catch turns an
                    // ActivityNotFoundException from startActivity into a short toast.
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context,"There are no email clients installed.",Toast.LENGTH_SHORT).show();
                }

                break;
            // Identical to level 0. Any change to the feedback message must be made in all three
            // cases.
            case 1:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_feedback));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + "\n" + activity.getString(R.string.version) + "1.1.9\n\n");
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context,"There are no email clients installed.",Toast.LENGTH_SHORT).show();
                }
                break;
            // Same intent as levels 0 and 1.
            case 2:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_feedback));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name) + "\n" + activity.getString(R.string.version) + "1.1.9\n\n");
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context,"There are no email clients installed.",Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // The market: URI targets the store app directly. The flags keep the store screen
                // out of this app's history and open it in its own task.
                Uri uri = Uri.parse(AppUtils.newBuilderWith("market://details?id=").append(activity.getPackageName()).toString());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no app handles the market: scheme, the http store page for the same package
                // id is opened instead.
                try {activity.startActivity(goToMarket);} catch (ActivityNotFoundException e) {
                     // An exception from this fallback start is not caught, so the method would
                     // exit before the dialog is dismissed and before IS_RATE is written.
                     activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(
                             AppUtils.newBuilderWith("http://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString())));}
                break;
            // Repeats level 3 exactly, so both top ratings lead to the same store page.
            case 4:
                Uri uri1 = Uri.parse(AppUtils.newBuilderWith("market://details?id=").append(activity.getPackageName()).toString());
                Intent goToMarkets = new Intent(Intent.ACTION_VIEW,uri1);
                goToMarkets.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {activity.startActivity(goToMarkets);} catch (ActivityNotFoundException e) {
                     activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(
                             AppUtils.newBuilderWith("http://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString())));}
                break;
            default:
                return;
        }
        // Reached for levels 0 to 4 only. commit writes "IS_RATE" synchronously before the method
        // returns.
        dialog.dismiss();
        // The editor belongs to the activity, so this commit also writes any other edits pending
        // on it.
        activity.prefsEditor.putBoolean("IS_RATE", true);
        activity.prefsEditor.commit();
    }
}
