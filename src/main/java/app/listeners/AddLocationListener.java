/*
 * Button handler that saves the activity's latest known location as a point in its database and
 * confirms with a toast showing the saved coordinates.
 */
package app.listeners;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

public class AddLocationListener implements View.OnClickListener {

	public final MapAddCoordinateActivity activity;

	public AddLocationListener(MapAddCoordinateActivity coActivity) {
		this.activity=coActivity;
	}
	
	@Override
	public void onClick(View v) {
		Location location = activity.lastLocation;
		// A click before any location has arrived does nothing.
		if (location != null) {
            double lat = location.getLatitude();
            double lng = activity.lastLocation.getLongitude();
			// Coordinates are stored as decimal strings; the toast appears only when the insert
			// returns a value above -1.
			long inserted = activity.pointDatabase.insertPoint(String.valueOf(lat), String.valueOf(lng));
			if (inserted > -1) {
				Toast.makeText(activity.getApplicationContext(),
						"Add " + lat + "," + lng,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
