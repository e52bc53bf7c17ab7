/*
 * Click handler for the confirm button of the point panel on the distance map. It clears
 * pointPanelVisible, calls pointsView.selectNext(), shows the choose text and detail tools, hides
 * the map-type chooser, and copies the newly selected point into chooseText. It reads pointsView
 * and map from the activity and keeps no state of its own.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.google.android.gms.maps.model.LatLng;

/**
 * Closes the point panel on the GPS distance map screen and shows the selected point's
 * coordinates.
 */
public class GpsDistanceConfirmListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceConfirmListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Does nothing until both the editor and the map exist.
        if (activity.pointsView != null && activity.map != null ) {
            // All steps share one try, so an exception leaves the views partly updated and shows
            // no message.
            try {
                activity.pointPanelVisible = false;
                activity.pointsView.selectNext();

                activity.chooseText.setVisibility(View.VISIBLE);
                activity.detailToolLayout.setVisibility(View.VISIBLE);
                activity.typeMapsLayout.setVisibility(View.GONE);

                // With no selected point, the coordinate text keeps its old content. Otherwise it
                // is written as "lat,lng", the form the file loaders accept.
                LatLng selectedPoint = activity.pointsView.getSelectedLatLng();

                if (selectedPoint != null){
                    activity.chooseText.setText(selectedPoint.latitude + "," + selectedPoint.longitude);
                }

            } catch (Exception e) {
            }
        }
    }
}
