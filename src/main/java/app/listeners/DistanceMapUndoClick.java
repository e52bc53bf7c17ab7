/*
 * Click handler that undoes the last edit through the activity's point editor, clears the
 * distance-info flag and hides the detail tool, map-type and choose panels. Without a point editor
 * the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

public class DistanceMapUndoClick implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public DistanceMapUndoClick(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.pointEditor != null) {
            // The flag is cleared before undo runs, so anything undo redraws already sees it as
            // false.
            activity.distanceInfoVisible = false;

            // The buttons are hidden even if the undo throws, because the exception is swallowed
            // first.
            try {
                activity.pointEditor.undo();
            } catch (Exception e) {
                // failures while undoing are ignored
            }

            activity.detailToolLayout.setVisibility(View.GONE);
            activity.typeMapsLayout.setVisibility(View.GONE);
            activity.chooseText.setVisibility(View.GONE);
        }
    }
}
