/*
 * Dialog click handler that switches the Map's GoogleMap to the normal map type, stores that type
 * in the Map's preferences and closes the dialog. The dialog may be null, in which case only the
 * map change happens.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.google.android.gms.maps.GoogleMap;

public class MapType1DialogListener implements View.OnClickListener {

    public final Map map;
    public final AlertDialog dialog;

    public MapType1DialogListener(Map map, AlertDialog dialog) {
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Type 1 is applied and saved under TYPE_MAP only when the map exists. The dialog is
        // dismissed either way.
        if (map.googleMap != null) {
            map.mapType = GoogleMap.MAP_TYPE_NORMAL;
            map.googleMap.setMapType(map.mapType);
            // TYPE_MAP is a different key from the TYPE_MAP3 written by the map-type buttons on
            // this screen.
            map.prefsEditor.putInt("TYPE_MAP", map.mapType);
            map.prefsEditor.commit();
        }
        if (dialog != null) dialog.dismiss();
    }
}
