/*
 * Confirms the point editor's selection: clears map.expanded, calls selectNext on the editor,
 * shows the detail tools in place of the map-type choices and writes the selected coordinates into
 * the label.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map3;
import com.google.android.gms.maps.model.LatLng;

public class SelectionConfirmListener implements View.OnClickListener {

    private final Map3 map;

    public SelectionConfirmListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until both the editor and the map exist; any exception from these steps
        // is ignored.
        if (map.pointEditor != null && map.map != null) try {
            map.expanded = false;
            {
                map.pointEditor.selectNext();
                map.chooseLabel.setVisibility(View.VISIBLE);
                map.detailToolLayout.setVisibility(View.VISIBLE);
                map.mapTypeLayout.setVisibility(View.GONE);
                LatLng selection = map.pointEditor.getSelectedLatLng();

                if (selection != null)
                    map.chooseLabel.setText(selection.latitude + "," + selection.longitude);

            }
        } catch (Exception ignored) {
        }
    }
}
