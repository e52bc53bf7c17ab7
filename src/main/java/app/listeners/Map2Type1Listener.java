/*
 * Normal-type button handler for Map2's type panel. It restyles the four type buttons so only
 * normal looks selected, then applies GoogleMap.MAP_TYPE_NORMAL and saves it. Each button is a
 * layout, icon and label trio. The selected one gets rec_btn_selected with white tint and text,
 * and the others get rec_btn with black_color. The sibling type listeners must restyle all four
 * trios the same way, or an earlier selection stays highlighted.
 */
package app.listeners;

import android.view.View;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.Map2;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Marks the normal button selected and the hybrid, terrain and satellite buttons unselected.
 */
public class Map2Type1Listener implements View.OnClickListener {

    public final Map2 map;

    public Map2Type1Listener(Map2 map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {

        // Selected style: rec_btn_selected background, white icon tint and white label.
        map.normalLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn_selected));
        map.normalIcon.setColorFilter(ContextCompat.getColor(map, R.color.white));
        map.normalLabel.setTextColor(ContextCompat.getColor(map, R.color.white));

        // The other three buttons get the plain style, which clears whichever one was selected
        // before.
        map.hybridLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
        map.hybridIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
        map.hybridLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));

        map.terrainLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
        map.terrainIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
        map.terrainLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));

        map.satelliteLayout.setBackground(ContextCompat.getDrawable(map, R.drawable.rec_btn));
        map.satelliteIcon.setColorFilter(ContextCompat.getColor(map, R.color.black_color));
        map.satelliteLabel.setTextColor(ContextCompat.getColor(map, R.color.black_color));

        // Styles change even with no map. Type 1 is applied and stored under TYPE_MAP3 only once
        // the map exists; commit writes synchronously.
        if (map.map != null) {
            map.mapType = GoogleMap.MAP_TYPE_NORMAL;
            // setMapType reads the field just set, so the map and mapType always agree.
            map.map.setMapType(map.mapType);
            map.prefsEditor.putInt("TYPE_MAP3", map.mapType);
            map.prefsEditor.commit();
        }
    }
}
