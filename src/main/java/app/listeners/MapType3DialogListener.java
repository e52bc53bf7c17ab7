/*
 * Dialog button handler that switches the map to terrain view, saves that type under the TYPE_MAP
 * preference, and closes the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.google.android.gms.maps.GoogleMap;

public class MapType3DialogListener implements View.OnClickListener {

	public final AlertDialog dialog;
	public final Map map;

	public MapType3DialogListener(Map map, AlertDialog dialog) {
		this.map = map;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// If the map is not ready, the type and the preference stay unchanged, but the dialog
		// still closes.
		if (map.googleMap != null) {
			map.mapType = GoogleMap.MAP_TYPE_TERRAIN;
			map.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			
			map.prefsEditor.putInt("TYPE_MAP", map.mapType);
			// commit writes the stored type to preferences immediately.
			map.prefsEditor.commit();

		}
		if (dialog != null) {
			dialog.dismiss();
		} 
	}
}
