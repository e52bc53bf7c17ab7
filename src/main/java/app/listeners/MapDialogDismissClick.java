/*
 * Click handler that closes an AlertDialog shown from Map, leaving the map state unchanged.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.ralrovio.gpsareameasure.Map;

public class MapDialogDismissClick implements View.OnClickListener{
    public final Map map;
    public final AlertDialog dialog;

    public MapDialogDismissClick(Map map,AlertDialog dialog){
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is tolerated, and the click then does nothing.
        if(this.dialog != null){
            this.dialog.dismiss();
        }
    }
}
