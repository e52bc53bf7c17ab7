/*
 * Click handler for the distance map that moves the point editor to the next point, shows that
 * point's coordinates and the detail tools, and hides the map-type layout.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.google.android.gms.maps.model.LatLng;

public class ConfirmSelectedPointListener implements View.OnClickListener {

	public final Map4DistanceMapActivity activity;

	public ConfirmSelectedPointListener(Map4DistanceMapActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens until both the editor and the map exist.
		if (activity.pointEditor != null && activity.googleMap != null) {
			try {
				// With the flag cleared, the next toggle click shows the info panel again instead
				// of hiding it.
				activity.distanceInfoVisible = false;
				activity.pointEditor.selectNext();
				activity.chooseText.setVisibility(View.VISIBLE);
				activity.detailToolLayout.setVisibility(View.VISIBLE);
				activity.typeMapsLayout.setVisibility(View.GONE);

				LatLng latLonSelected = activity.pointEditor.getSelectedLatLng();
				// If no point is selected, the text keeps its previous value.
				if(latLonSelected != null) {
					activity.chooseText.setText(latLonSelected.latitude + "," + latLonSelected.longitude);
				}
			} catch (Exception e) {
			}
		}
	}
}
