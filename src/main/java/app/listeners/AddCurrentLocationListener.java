/*
 * Adds the activity's last known location as a stored point when the view is clicked, and reports
 * the added coordinates in a long toast.
 */
package app.listeners;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class AddCurrentLocationListener implements View.OnClickListener {
    private final GPSAreaActivity activity;

    public AddCurrentLocationListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Location location = activity.lastLocation;
        // Before the first fix lastLocation is null and the click does nothing.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = activity.lastLocation.getLongitude();
            long uid = activity.pointManager.insertPoint(String.valueOf(latitude), String.valueOf(longitude));
            // Only a result above -1 is treated as a stored row and announced.
            if (uid > -1)
                Toast.makeText(activity.getApplicationContext(), "Add " + latitude + "," + longitude, Toast.LENGTH_LONG).show();
        }
    }
}
