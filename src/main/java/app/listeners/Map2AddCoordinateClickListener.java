/*
 * Saves the activity's last known GPS position as a new row in its point database when clicked,
 * and confirms with a long toast.
 */
package app.listeners;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map2;

public class Map2AddCoordinateClickListener implements View.OnClickListener {
    public final Map2 activity;

    public Map2AddCoordinateClickListener(Map2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a known fix nothing is stored and the user sees no message.
        Location location = activity.lastLocation;
        if (location != null) {
            double lat = location.getLatitude();
            double lng = activity.lastLocation.getLongitude();
            // Coordinates are stored as their decimal strings. Only a result above -1 counts as
            // stored, and any other result gives no message.
            long result = activity.pointDatabase.insertPoint(String.valueOf(lat),
                    String.valueOf(lng));
            // For a stored point at latitude 1.5 and longitude 2.25, the toast reads "Add
            // 1.5,2.25". A failed insert shows nothing.
            if (result > -1) {
                Toast.makeText(activity.getApplicationContext(),
                        "Add " + lat + "," + lng,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
