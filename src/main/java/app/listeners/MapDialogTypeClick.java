/*
 * Click handler that picks the hybrid map type from a dialog shown by Map. It applies and saves
 * the type, then closes the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map;
import com.google.android.gms.maps.GoogleMap;

public class MapDialogTypeClick implements View.OnClickListener{
    public final Map map;
    public final AlertDialog dialog;

    public MapDialogTypeClick(Map map,AlertDialog dialog){
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The type is set, shown and persisted under TYPE_MAP only when googleMap exists;
        // otherwise mapType and the preference stay unchanged.
        if(this.map.googleMap != null) {
            this.map.mapType = GoogleMap.MAP_TYPE_HYBRID;
            this.map.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            this.map.prefsEditor.putInt("TYPE_MAP", this.map.mapType);
            this.map.prefsEditor.commit();
        }

        // The dialog closes whether or not the map was ready.
        if(this.dialog != null){
            this.dialog.dismiss();
        }
    }
}
