package app.listeners;

import android.view.View;

import c.h.e.a;

import com.ralrovio.gpsareameasure.Map;
import com.ralrovio.gpsareameasure.R;

/**
 * Selects map type 1 and highlights the normal button, resetting the other three buttons to black
 * on rec_btn.
 */
public class MapTypeOneClickListener implements View.OnClickListener {
    public final Map map;

    public MapTypeOneClickListener (Map map2) {
        this.map = map2;
    }

    @Override
    public void onClick(View view) {

        map.normalLayout.setBackground(a.d(
                map, R.drawable.rec_btn_selected));
        map.normalIcon.setColorFilter(a.b(map, R.color.white));
        map.normalLabel.setTextColor(a.b(map, R.color.white));

        map.satelliteLayout.setBackground(a.d(
                map, R.drawable.rec_btn));
        map.satelliteIcon.setColorFilter(a.b(map, R.color.black_color));
        map.satelliteLabel.setTextColor(a.b(map, R.color.black_color));

        map.terrainLayout.setBackground(a.d(
                map, R.drawable.rec_btn));
        map.terrainIcon.setColorFilter(a.b(map, R.color.black_color));
        map.terrainLabel.setTextColor(a.b(map, R.color.black_color));

        map.hybridLayout.setBackground(a.d(
                map, R.drawable.rec_btn));
        map.hybridIcon.setColorFilter(a.b(map, R.color.black_color));
        map.hybridLabel.setTextColor(a.b(map, R.color.black_color));

        // Without a map, only the buttons change. mapType and the stored "TYPE_MAP3" value keep
        // their old values.
        if (map.googleMap != null) {
            map.mapType = 1;
            map.googleMap.setMapType(map.mapType);
            map.prefsEditor.putInt("TYPE_MAP3", map.mapType);
            map.prefsEditor.commit();
        }
    }
}
