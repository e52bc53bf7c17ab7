/*
 * Reacts to a face picked in a smiley rating dialog shown over SendLocationActivity. Faces 0 to 2
 * build an e-mail intent prefilled with a feedback address, a subject and a body holding the app
 * name and version, and open a chooser. Faces 3 and 4 open this app's store page, trying a market:
 * link first and a web page as the fallback. After any of these, the dialog is dismissed and
 * IS_RATE is committed as true through the activity's prefsEditor.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.ralrovio.gpsareameasure.R;
import com.ralrovio.gpsareameasure.SendLocationActivity;
import com.hsalf.smilerating.SmileRating;

/**
 * Handles a face picked in the rating dialog. Any of the five handled faces dismisses the dialog
 * and sets IS_RATE.
 */
public class SendLocationRatingFeedbackListener implements SmileRating.OnSmileySelectionListener {

    public final SendLocationActivity activity;
    /**
     * The context is used only for the no-mail-client toast. The activity supplies the strings and
     * the package name, and it starts every intent.
     */
    public final Context context;
    /**
     * This is the dialog that gets dismissed after a handled face.
     */
    public final AlertDialog dialog;

    public SendLocationRatingFeedbackListener(SendLocationActivity activity, Context context, AlertDialog dialog) {
        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onSmileySelected(int smiley, boolean reselected) {
        // 0-2: ask for feedback by e-mail, 3-4: open the store page, anything else: keep the dialog open
        switch (smiley) {
            // Cases 0, 1 and 2 send the same feedback e-mail.
            case 0:
            case 1:
                // ACTION_SEND with the message/rfc822 type narrows the chooser to apps that handle
                // e-mail messages.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // EXTRA_EMAIL takes a String array of recipients, here holding a single address.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_feedback));
                // The body is the app name, a newline, the version label directly followed by
                // "1.1.9", then a blank line for the user's own text.
                emailIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getResources().getString(R.string.app_name)
                                + '\n' + activity.getString(R.string.version)
                                + "1.1.9" + "\n\n");
                // If nothing can take the intent, a toast is shown instead of the exception
                // propagating.
                try {
                    // createChooser wraps the intent so the user picks a mail app, with the
                    // send_email string as the chooser title.
                    activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Case 2 repeats the e-mail block of cases 0 and 1 line for line, so any change to the
            // message must be made in both places.
            case 2:
                Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent1.setType("message/rfc822");
                emailIntent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent1.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.send_feedback));
                emailIntent1.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getResources().getString(R.string.app_name)
                                + '\n' + activity.getString(R.string.version)
                                + "1.1.9" + "\n\n");
                try {
                    activity.startActivity(Intent.createChooser(emailIntent1, activity.getString(R.string.send_email)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // getPackageName gives this app's id, so the store link points at the running app.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store page off the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // A market: link needs a store app. Without one, the http store page is opened
                // instead.
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // This second start is not wrapped in a try. An exception from it leaves the
                    // method before the dialog is dismissed and before IS_RATE is written.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                break;
            // Case 4 duplicates case 3, so both store-page blocks must be changed together.
            case 4:
                Uri uri1 = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);

                goToMarket1.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket1);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                break;
            // Any other value returns before dismiss, so the dialog stays open and IS_RATE is not
            // written.
            default:
                // The reselected flag is never read, so picking the same face again runs the same
                // branch once more.
                return;
        }

        // This is reached after every handled face, even when the e-mail or store launch failed.
        dialog.dismiss();
        // IS_RATE is written through the activity's shared editor and committed at once.
        activity.prefsEditor.putBoolean("IS_RATE", true);
        activity.prefsEditor.commit();
    }
}
