/*
 * Click handler that reads the activity's last location fix and stores it in the activity's point
 * database, then shows a toast with the coordinates when the insert result allows.
 */
package app.listeners;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

/**
 * Adds the current location fix as a point on the distance map.
 */
public class DistanceMapAddCoordinateClickListener implements View.OnClickListener {
    /**
     * Screen whose lastLocation and pointDatabase fields are read on each click.
     */
    private final Map4DistanceMapActivity activity;

    public DistanceMapAddCoordinateClickListener(Map4DistanceMapActivity map4DistanceMapActivity) {
        this.activity = map4DistanceMapActivity;
    }

    @Override
    public void onClick(View view) {

        Location location = activity.lastLocation;
        // Without a location fix, the click does nothing.
        if(location != null){
            double lat = location.getLatitude();
            double lng = activity.lastLocation.getLongitude();

            // Coordinates are passed as decimal strings. Only a result above -1 shows the
            // confirmation toast.
            long value = activity.pointDatabase.insertPoint( String.valueOf(lat), String.valueOf(lng));

            // A return of -1 or lower skips the toast, so the click ends with no visible feedback.
            if (value > -1L) {
                // The toast uses the application context and the full double text, for example
                // "Add 52.370216,4.895168".
                Toast.makeText(activity.getApplicationContext(), "Add "+lat+","+lng, Toast.LENGTH_LONG).show();

            }

        }
    }


}
