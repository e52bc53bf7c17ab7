/*
 * Click handler that ends point placement on the coordinate map. It clears the activity's
 * addingPoint flag, advances the drawing view's selection, shows the coordinate text and delete
 * controls, hides the hidden-area text and writes the selected point's latitude and longitude into
 * chooseText.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.google.android.gms.maps.model.LatLng;

/**
 * Confirms the point being placed on the coordinate map and shows its coordinates.
 */
public class MapAddCoordinateConfirmListener implements View.OnClickListener {

    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateConfirmListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no drawing view the click does nothing at all, and addingPoint is left as it was.
        if (activity.drawingView != null) {
            // Needs both drawingView and map. If either is null, nothing changes.
            if (activity.map == null)
                return;
            try {
                // selectNext() runs before the selected point is read, so the text shows the
                // newly selected point.
                activity.addingPoint = false;
                activity.drawingView.selectNext();
                // These visibility changes happen whether or not a point ends up selected.
                activity.chooseText.setVisibility(View.VISIBLE);
                activity.deleteLayout.setVisibility(View.VISIBLE);
                activity.hiddenAreaText.setVisibility(View.GONE);
                LatLng latLong = activity.drawingView.getSelectedLatLng();
                // Formatted as "latitude,longitude", for example "12.5,-3.25". With no selection
                // the text is shown but keeps its old value.
                if(latLong != null)
                activity.chooseText.setText (latLong.latitude+ "," + latLong.longitude);
            }catch (Exception ex){}
        }
    }
}
