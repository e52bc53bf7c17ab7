/*
 * Click handler for the satellite button of the Map screen's map-type picker. It gives satellite
 * the selected background with a white icon and label, and resets normal, hybrid and terrain to
 * the plain background in black. Then, only when the GoogleMap exists, it sets the satellite type
 * and stores it under TYPE_MAP3. The steps match MapTypeFourClickListener, with satellite in place
 * of hybrid.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Selects satellite on the Map screen. Here each button has its own icon and label, and both are
 * recolored.
 */
public class MapTypeTwoClickListener implements View.OnClickListener {
  public final Map map;

  public MapTypeTwoClickListener(Map map) {
    this.map = map;
  }

  public void onClick(View v) {
    this.map.satelliteLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn_selected));
    this.map.satelliteIcon.setColorFilter(ContextCompat.getColor(map, R.color.white));
    this.map.satelliteLabel.setTextColor(ContextCompat.getColor(map, R.color.white));
    // On this screen, unselected buttons use rec_btn rather than reg_normal_btn.
    this.map.normalLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
    this.map.normalIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
    this.map.normalLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));
    this.map.hybridLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
    this.map.hybridIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
    this.map.hybridLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));
    this.map.terrainLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
    this.map.terrainIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
    this.map.terrainLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));
    // map type 2: satellite
    if (this.map.googleMap != null) {
      this.map.mapType = GoogleMap.MAP_TYPE_SATELLITE;
      // The constant is passed directly instead of mapType, which holds the same value after the
      // line above.
      this.map.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
      // This shares the TYPE_MAP3 key with the hybrid button, so a later press of either button
      // overwrites it.
      this.map.prefsEditor.putInt("TYPE_MAP3", this.map.mapType);
      this.map.prefsEditor.commit();
    }
  }

}
