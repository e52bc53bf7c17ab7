/*
 * Click handler for the satellite option in a Map2 map-type dialog. When the map exists it applies
 * GoogleMap.MAP_TYPE_SATELLITE to the map and to mapType and saves that value. The dialog is then
 * dismissed if one was given.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;
import com.google.android.gms.maps.GoogleMap;

/**
 * Applies map type 2, persists it, and closes the dialog.
 */
public class Map2Type2DialogListener implements View.OnClickListener {
    private final Map2 map;
    private final AlertDialog dialog;

    public Map2Type2DialogListener(Map2 map, AlertDialog dialog) {
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no map yet, nothing is saved, but the dialog is still dismissed.
        if (map.map != null) {
            // mapType and the map get the same constant, so later reads of mapType match the
            // visible map.
            map.mapType = GoogleMap.MAP_TYPE_SATELLITE;
            map.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            // Stored under "TYPE_MAP"; commit() writes synchronously.
            map.prefsEditor.putInt("TYPE_MAP", map.mapType);
            map.prefsEditor.commit();
        }
        // A null dialog is tolerated. The type change still happens and only the dismiss is
        // skipped.
        if(null != dialog) {
            dialog.dismiss();
        }
    }
}
