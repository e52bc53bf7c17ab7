/*
 * Click handler for the normal option in a Map2 map-type dialog. When the map exists it sets
 * GoogleMap.MAP_TYPE_NORMAL on the map, stores it in mapType and commits it to the preferences.
 * The dialog is dismissed either way.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map2;
import com.google.android.gms.maps.GoogleMap;

/**
 * Selects map type 1 on a Map2 screen and closes the type dialog.
 */
public class Map2Type1DialogListener implements View.OnClickListener{

    public final Map2 map;
    public final AlertDialog dialog;

    public Map2Type1DialogListener(Map2 map, AlertDialog dialog){
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View buttonView) {
        // With no map, nothing is changed or saved, but the dialog is still dismissed. Stored
        // under "TYPE_MAP", not Map3's "TYPE_MAP3".
        if (map.map != null) {
            // mapType is set together with the map so the field, the map and the saved value all
            // hold the same type.
            map.mapType = GoogleMap.MAP_TYPE_NORMAL;
            map.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.prefsEditor.putInt("TYPE_MAP", map.mapType);
            map.prefsEditor.commit();
        }

        // A null dialog is allowed. The type still changes and only the dismiss is skipped.
        if (dialog != null) dialog.dismiss();
    }
}
