/*
 * Click handler that flips the activity's pointPanelVisible flag and shows or hides the detail
 * tool and map type layouts to match.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class GpsLayerToggleListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsLayerToggleListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View buttonView) {

        if (!activity.pointPanelVisible) {
            activity.pointPanelVisible = true;
            // The point name text is hidden in both branches, so any tap on this toggle clears a
            // coordinate label set elsewhere.
            activity.pointNameText.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.VISIBLE);
            activity.typeMapsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.pointPanelVisible = false;
            activity.pointNameText.setVisibility(View.GONE);
            activity.detailToolLayout.setVisibility(View.GONE);
            activity.typeMapsLayout.setVisibility(View.GONE);
        }
    }
}
