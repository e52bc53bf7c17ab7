/*
 * Reverts the latest change held by the activity's pointsView and returns the screen to its
 * collapsed state.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * Undoes the last point edit and hides the tools, the point text and the map types.
 */
public class GpsDistanceUndoClick implements View.OnClickListener{

    public final Map4GPSDistanceMapActivity activity;


    public GpsDistanceUndoClick(Map4GPSDistanceMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A null pointsView makes this a no-op, so the panels stay visible.
        if(this.activity.pointsView != null) {
            // Clearing pointPanelVisible here matches the panels hidden below, so the next toggle
            // click opens them rather than closing them.
            this.activity.pointPanelVisible = false;
            // Any exception from undo is swallowed so the panels below are still hidden.
            try{
                this.activity.pointsView.undo();
            }catch (Exception e){}

            this.activity.detailToolLayout.setVisibility(View.GONE);
            this.activity.chooseText.setVisibility(View.GONE);
            this.activity.typeMapsLayout.setVisibility(View.GONE);
        }
    }
}
