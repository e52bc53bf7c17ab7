/*
 * Makes hybrid the selected map type on Map3. The hybrid button gets white text on
 * rec_btn_selected, and the others get black text on reg_normal_btn. The hybrid constant goes to
 * the map when it exists, and always to mapType and "TYPE_MAP3". It matches Map3Type1Listener
 * apart from which button and constant it picks.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.style.AppUtils;

import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Selects the fourth type button with white text and the selected background. The other three get
 * black text and the normal background.
 */
public class Map3Type4Listener implements View.OnClickListener {

	/**
	 * Reference to the Map3 whose buttons, map, mapType and prefsEditor each click updates.
	 */
	public final Map3 map;

	public Map3Type4Listener(Map3 map) {
		this.map=map;
	}
	
	@Override
	public void onClick(View v) {
		
		// Hybrid is marked selected first, and the other three buttons are reset after it.
		map.hybrid.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.rec_btn_selected));
		AppUtils.setMap3Text(map, R.color.white, map.hybrid);
		
		AppUtils.setMap3Text(map, R.color.black_color, map.satellite);
		map.satellite.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
		
		AppUtils.setMap3Text(map, R.color.black_color, map.normal);
		map.normal.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
		
		AppUtils.setMap3Text(map, R.color.black_color, map.terrain);
		map.terrain.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
		
		if (map.map != null) {
			map.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

		}
		// Unlike the call above, mapType and the saved "TYPE_MAP3" value become 4 even when
		// map is null.
		map.mapType = GoogleMap.MAP_TYPE_HYBRID;
		map.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_HYBRID);
		map.prefsEditor.commit();
	}
}
