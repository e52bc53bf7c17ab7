/*
 * Saves the activity's current GPS fix as a point on click, storing latitude and longitude as
 * strings through the activity's database helper and showing the stored pair in a toast.
 */
package app.listeners;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.Map;

public class AddPointClickListener implements View.OnClickListener {

    public final Map activity;

    public AddPointClickListener(Map activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Location loc = activity.currentLocation;
        // With no location yet, the click does nothing and nothing is stored.
        if (loc == null) {
            return;
        }

        final double lat = loc.getLatitude();
        final double lng = loc.getLongitude();
        long result = activity.dbHelper.insertPoint(Double.toString(lat), Double.toString(lng));
        if (result > -1) {
            Toast.makeText(activity.getApplicationContext(), "Add " + lat + "," + lng, Toast.LENGTH_LONG).show();
        }

    }

}
