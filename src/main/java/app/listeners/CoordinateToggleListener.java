/*
 * Flips the activity's coordinateVisible flag on each click and shows or hides the map-type and
 * detail-tool panels to match, writing straight to the activity's fields.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

public class CoordinateToggleListener implements View.OnClickListener {
    private final MapAddCoordinateActivity activity;

    public CoordinateToggleListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both panels always change together, and the coordinate text is hidden in either branch.
        if (!activity.coordinateVisible) {
            // The flag is updated first, so the next click takes the opposite branch and the two
            // panels keep alternating.
            activity.coordinateVisible = true;
            activity.chooseText.setVisibility(View.GONE);

            activity.mapTypesLayout.setVisibility(View.VISIBLE);
            activity.detailToolLayout.setVisibility(View.VISIBLE);

        } else {
            activity.coordinateVisible = false;
            activity.chooseText.setVisibility(View.GONE);

            activity.mapTypesLayout.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.GONE);
        }
    }
}
