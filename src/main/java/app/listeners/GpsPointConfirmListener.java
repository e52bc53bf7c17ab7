/*
 * Click handler that moves the shape view's selection to the next point and shows its coordinates
 * in the point name text, switching the panels into point view.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.google.android.gms.maps.model.LatLng;

public class GpsPointConfirmListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsPointConfirmListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Both the shape view and the map must exist, so taps made before the map is ready do
        // nothing.
        if (activity.shapeView != null && activity.googleMap != null ) {
            try {
                activity.pointPanelVisible = false;
                activity.shapeView.selectNext();

                activity.pointNameText.setVisibility(View.VISIBLE);
                activity.detailToolLayout.setVisibility(View.VISIBLE);
                activity.typeMapsLayout.setVisibility(View.GONE);

                LatLng selectedPoint = activity.shapeView.getSelectedLatLng();

                if (selectedPoint != null){
                    // Renders raw doubles joined by a comma, for example latitude 12.5 and
                    // longitude -3.25 give "12.5,-3.25".
                    activity.pointNameText.setText(selectedPoint.latitude + "," + selectedPoint.longitude);
                }

            } catch (Exception e) {
            }
        }
    }
}
