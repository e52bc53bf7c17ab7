package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map3;
import com.google.android.gms.maps.model.LatLng;

/**
 * Leaves selection mode and shows the chosen coordinate.
 */
public class SelectionConfirmListener implements View.OnClickListener {

    private final Map3 map;

    public SelectionConfirmListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        // Any exception is swallowed, so a failure midway can leave panels half switched.
        if (map.pointEditorView != null && map.mapView != null) try {
            map.selectionMode = false;
            {
                map.pointEditorView.confirmSelection();
                map.coordinateText.setVisibility(View.VISIBLE);
                map.coordinatePanel.setVisibility(View.VISIBLE);
                map.selectionPanel.setVisibility(View.GONE);
                LatLng selection = map.pointEditorView.getLatLongiSelected();

                // The text is written as "lat,lng" only when a point is selected.
                if (selection != null)
                    map.coordinateText.setText(selection.latitude + "," + selection.longitude);

            }
        } catch (Exception ignored) {
        }
    }
}
