/*
 * Click handler for the terrain option in a Map2 map-type dialog. When the map exists it sets
 * GoogleMap.MAP_TYPE_TERRAIN on the map and in mapType, then commits it to the preferences. The
 * dialog is closed afterwards if one was given.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;
import com.google.android.gms.maps.GoogleMap;

/**
 * Switches to terrain and persists it under "TYPE_MAP" so the choice survives a restart.
 */
public class Map2Type3DialogListener implements View.OnClickListener {

    private final Map2 map;
    private final AlertDialog dialog;

    public Map2Type3DialogListener(Map2 map, AlertDialog dialog) {
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The map may not be ready yet, so the type is neither applied nor saved then.
        if (map.map != null) {
            // mapType is kept equal to what the map shows, so later reads of the field match the
            // display.
            map.mapType = GoogleMap.MAP_TYPE_TERRAIN;
            map.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            // The normal and satellite dialog listeners write this same key, so the most recent
            // dialog choice replaces any earlier one.
            map.prefsEditor.putInt("TYPE_MAP", map.mapType);
            map.prefsEditor.commit();
        }
        if (dialog != null) {
            // The dialog closes even when the map was not ready.
            dialog.dismiss();
        }
    }
}
