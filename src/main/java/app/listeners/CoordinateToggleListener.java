package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Toggles the coordinate panels; coordinateVisible must change in step with the views.
 */
public class CoordinateToggleListener implements View.OnClickListener {
    private final MapAddCoordinateActivity activity;

    public CoordinateToggleListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both panels always change together, and the toggle view is hidden in either branch.
        if (!activity.coordinateVisible) {
            activity.coordinateVisible = true;
            activity.coordinateToggleView.setVisibility(View.GONE);

            activity.coordinateLayout.setVisibility(View.VISIBLE);
            activity.coordinateInfoLayout.setVisibility(View.VISIBLE);

        } else {
            activity.coordinateVisible = false;
            activity.coordinateToggleView.setVisibility(View.GONE);

            activity.coordinateLayout.setVisibility(View.GONE);
            activity.coordinateInfoLayout.setVisibility(View.GONE);
        }
    }
}
