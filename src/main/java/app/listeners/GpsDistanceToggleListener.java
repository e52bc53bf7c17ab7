/*
 * Shows or hides the point panel on the GPS distance map, using the activity's pointPanelVisible
 * flag as its only state.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * Toggles the control panels on the GPS distance map screen. pointPanelVisible records which of
 * the two states is showing.
 */
public class GpsDistanceToggleListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceToggleListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The coordinate text is hidden in both branches. GpsDistanceConfirmListener shows it
        // again.
        if (!activity.pointPanelVisible) {
            activity.pointPanelVisible = true;
            activity.chooseText.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.VISIBLE);
            activity.typeMapsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.pointPanelVisible = false;
            activity.chooseText.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.GONE);
            activity.typeMapsLayout.setVisibility(View.GONE);
        }
    }
}
