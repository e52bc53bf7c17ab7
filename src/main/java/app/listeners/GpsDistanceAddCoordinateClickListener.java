/*
 * Click handler that saves the activity's most recent location fix into its pointDatabase and
 * confirms with a toast. It reads lastLocation and pointDatabase from Map4GPSDistanceMapActivity
 * and keeps only the activity reference, so pointDatabase must be set before the first fix
 * arrives.
 */
package app.listeners;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * Stores the last known location as a point.
 */
public class GpsDistanceAddCoordinateClickListener implements View.OnClickListener {
    private final Map4GPSDistanceMapActivity activity;

    public GpsDistanceAddCoordinateClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View viewObject) {
        Location location = activity.lastLocation;
        // Before any location fix, the click does nothing.
        if (location != null) {
            double lat = location.getLatitude();
            double lng = activity.lastLocation.getLongitude();
            // Coordinates are stored as decimal strings. A negative id is treated as failure, and
            // no toast is shown.
            long pointId = activity.pointDatabase.insertPoint(String.valueOf(lat), String.valueOf(lng));
            if (pointId > -1) {
                // The toast shows the raw doubles, for example "Add 48.1,11.5".
                Toast.makeText(activity.getApplicationContext(), "Add " + lat + "," + lng,Toast.LENGTH_LONG).show();
            }

        }
    }
}
