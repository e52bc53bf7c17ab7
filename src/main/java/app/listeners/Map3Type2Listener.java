/*
 * Makes satellite the selected map type on Map3. Only the satellite button gets white text on
 * rec_btn_selected, and the others get black text on reg_normal_btn. The satellite constant is
 * then applied to the map and written to "TYPE_MAP3". Because all four Map3 type listeners share
 * mapType and that preference, the last one clicked decides what is stored.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;
import com.ralrovio.gpsareameasure.Map3;
import com.ralrovio.gpsareameasure.R;
import com.google.android.gms.maps.GoogleMap;

import static app.style.AppUtils.setMap3Text;

/**
 * Selects map type 2 on a Map3 screen: restyles the four type buttons so only button 2 shows the
 * selected look, then stores the choice.
 */
public class Map3Type2Listener implements View.OnClickListener{

    /**
     * Reference to the Map3 whose buttons, map and editor every click works on.
     */
    public final Map3 map;

    public Map3Type2Listener(Map3 map){
        this.map = map;
    }

    @Override
    public void onClick(View buttonView) {

        map.hybrid.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
        setMap3Text(map, R.color.black_color, map.hybrid);
        setMap3Text(map, R.color.black_color, map.terrain);

        map.terrain.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
        setMap3Text(map, R.color.black_color, map.normal);

        map.normal.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.reg_normal_btn));
        // Satellite is styled last, after the other three buttons have been reset.
        setMap3Text(map, R.color.white, map.satellite);

        map.satellite.setBackground(ContextCompat.getDrawable(map.getApplicationContext(), R.drawable.rec_btn_selected));

        // With no map yet, mapType and the saved preference are still updated, so the choice is
        // kept.
        if (map.map != null) {
            map.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
        // mapType receives 2, the satellite constant.
        map.mapType = GoogleMap.MAP_TYPE_SATELLITE;
        // Saved under "TYPE_MAP3"; commit() writes it before the click handler returns.
        map.prefsEditor.putInt("TYPE_MAP3", GoogleMap.MAP_TYPE_SATELLITE);
        map.prefsEditor.commit();
    }
}
