/*
 * Satellite-button handler for Map2's type panel. It highlights the satellite button, resets the
 * other three, then applies and saves GoogleMap.MAP_TYPE_SATELLITE. It uses the same views,
 * drawables and colours as Map2Type1Listener, so the two leave the panel in matching states with
 * just one button highlighted.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Click handler that styles the satellite button as selected and resets the normal, hybrid and
 * terrain buttons to the unselected background and black text.
 */
public class Map2Type2Listener implements View.OnClickListener {

	public final Map2 map;

	public Map2Type2Listener(Map2 map) {
		this.map=map;
	}
	
	@Override
	public void onClick(View v) {
		
		// Selected style: rec_btn_selected background, white icon tint and white label.
		map.satelliteLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn_selected));
		map.satelliteIcon.setColorFilter(ContextCompat.getColor(map, R.color.white));
		map.satelliteLabel.setTextColor(ContextCompat.getColor(map, R.color.white));
		
		
		// The normal, hybrid and terrain buttons get rec_btn with black_color, which clears any
		// earlier selection.
		map.normalLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
		map.normalIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
		map.normalLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));
		
		map.hybridLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
		map.hybridIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
		map.hybridLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));
		
		map.terrainLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
		map.terrainIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
		map.terrainLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));
		
		// The styling always changes, but mapType becomes 2 and is saved under "TYPE_MAP3" only
		// once map.map exists.
		if (map.map != null) {
			map.mapType = GoogleMap.MAP_TYPE_SATELLITE;
			map.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			
			// The saved int is read back from mapType, so it is the satellite constant just
			// applied to the map.
			map.prefsEditor.putInt("TYPE_MAP3", map.mapType);
			map.prefsEditor.commit();

		}
	}
}
