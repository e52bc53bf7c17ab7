package app.listeners;

import android.view.View;

import c.h.e.a;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

/**
 * Selects map type 3 and highlights the terrain button, resetting the other three buttons to black
 * on rec_btn.
 */
public class MapTypeThreeClickListener implements View.OnClickListener {
    public final Map map;

    public MapTypeThreeClickListener (Map map2) {
        this.map = map2;
    }

    @Override
    public void onClick(View view) {

        map.terrainLayout.setBackground(a.d(
                map, R.drawable.rec_btn_selected));
        map.terrainIcon.setColorFilter(a.b(map, R.color.white));
        map.terrainLabel.setTextColor(a.b(map, R.color.white));

        map.satelliteLayout.setBackground(a.d(
                map, R.drawable.rec_btn));
        map.satelliteIcon.setColorFilter(a.b(map, R.color.black_color));
        map.satelliteLabel.setTextColor(a.b(map, R.color.black_color));

        map.normalLayout.setBackground(a.d(
                map, R.drawable.rec_btn));
        map.normalIcon.setColorFilter(a.b(map, R.color.black_color));
        map.normalLabel.setTextColor(a.b(map, R.color.black_color));

        map.hybridLayout.setBackground(a.d(
                map, R.drawable.rec_btn));
        map.hybridIcon.setColorFilter(a.b(map, R.color.black_color));
        map.hybridLabel.setTextColor(a.b(map, R.color.black_color));

        // Without a map, only the buttons change. mapType and the stored "TYPE_MAP3" value keep
        // their old values.
        if (map.googleMap != null) {
            map.mapType = 3;
            map.googleMap.setMapType(map.mapType);
            map.prefsEditor.putInt("TYPE_MAP3", map.mapType);
            map.prefsEditor.commit();
        }
    }
}
