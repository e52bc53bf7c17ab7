package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.google.android.gms.maps.model.LatLng;

/**
 * Closes the point panel on the GPS area screen and shows the selected point's coordinates.
 */
public class GpsPointConfirmListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsPointConfirmListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Does nothing until both the editor and the map exist.
        if (activity.pointEditor != null && activity.googleMap != null ) {
            try {
                activity.pointPanelVisible = false;
                activity.pointEditor.undo();

                activity.coordinateText.setVisibility(View.VISIBLE);
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.controlsLayoutAlt.setVisibility(View.GONE);

                // With no selected point, the coordinate text keeps its old content. Otherwise it
                // is written as "lat,lng", the form the file loaders accept.
                LatLng latLngI = activity.pointEditor.getLatLongiSelected();

                if (latLngI != null){
                    activity.coordinateText.setText(latLngI.latitude + "," + latLngI.longitude);
                }

            } catch (Exception e) {
            }
        }
    }
}
