/*
 * Switches a Map2 screen to hybrid and saves that under "TYPE_MAP" when the map exists. It then
 * closes the dialog, whatever happened to the map.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;
import com.google.android.gms.maps.GoogleMap;

/**
 * Saves type 4 under "TYPE_MAP" when map.map exists. This key differs from the "TYPE_MAP3" key
 * that Map2Type2Listener writes for the same Map2.
 */
public class Map2Type4DialogListener implements View.OnClickListener {

	public final AlertDialog dialog;
	public final Map2 map;

	public Map2Type4DialogListener(Map2 map, AlertDialog dialog) {
		this.map = map;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (map.map != null) {
			map.mapType = GoogleMap.MAP_TYPE_HYBRID;
			map.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			
			map.prefsEditor.putInt("TYPE_MAP", map.mapType);
			map.prefsEditor.commit();

		}
		// A null dialog is allowed, and the map change and save still happen.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
