/*
 * Selects the terrain map type on the Map screen. The terrain entry gets rec_btn_selected with a
 * white icon and label, while the satellite, normal and hybrid entries get rec_btn with
 * black_color. When a map exists, the type is applied and saved under TYPE_MAP3.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

public class MapTypeThreeClickListener implements View.OnClickListener {
    public final Map map;

    public MapTypeThreeClickListener (Map map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {

        // Each entry's layout, icon and label are set separately, so terrain is highlighted and
        // every other entry is reset regardless of which one was active.
        map.terrainLayout.setBackground(ContextCompat.getDrawable(
                map, R.drawable.rec_btn_selected));
        map.terrainIcon.setColorFilter(ContextCompat.getColor(map, R.color.white));
        map.terrainLabel.setTextColor(ContextCompat.getColor(map, R.color.white));

        map.satelliteLayout.setBackground(ContextCompat.getDrawable(
                map, R.drawable.rec_btn));
        map.satelliteIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
        map.satelliteLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));

        map.normalLayout.setBackground(ContextCompat.getDrawable(
                map, R.drawable.rec_btn));
        map.normalIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
        map.normalLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));

        map.hybridLayout.setBackground(ContextCompat.getDrawable(
                map, R.drawable.rec_btn));
        map.hybridIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
        map.hybridLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));

        // mapType is assigned only inside this check, so without a map the terrain entry looks
        // selected while mapType and the TYPE_MAP3 preference stay unchanged. commit writes
        // synchronously.
        if (map.googleMap != null) {
            map.mapType = GoogleMap.MAP_TYPE_TERRAIN;
            map.googleMap.setMapType(map.mapType);
            map.prefsEditor.putInt("TYPE_MAP3", map.mapType);
            map.prefsEditor.commit();
        }
    }
}
