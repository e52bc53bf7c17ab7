/*
 * Removes the point editor's selected point on a click, or shows a short toast when no point is
 * selected.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.ralrovio.gpsareameasure.R;

public class DeleteSelectedClickListener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public DeleteSelectedClickListener(Map4DistanceMapActivity map4DistanceMapActivity) {
        this.activity = map4DistanceMapActivity;
    }

    @Override
    public void onClick(View v) {
        // With no point editor, the click does nothing.
        if (activity.pointEditor != null) {
            int indexToRemove = activity.pointEditor.getSelectedIndex();
            // A negative index means nothing is selected; for example, -1 shows the no_selected
            // message instead of removing anything.
            if (indexToRemove < 0) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
            } else {
                // Any exception from removePoint is caught and ignored, so a failed removal shows
                // nothing to the user.
                try {
                    activity.pointEditor.removePoint(indexToRemove);
                } catch (Exception e) {
                }
            }
        }
    }
}
