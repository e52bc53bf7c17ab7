/*
 * Undo handler for GPSAreaActivity: when a shapeView exists it clears pointPanelVisible, calls
 * shapeView.undo(), and then hides the detail tool, point name and map type views.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class GpsAreaUndoClick implements View.OnClickListener{

    public final GPSAreaActivity activity;


    public GpsAreaUndoClick(GPSAreaActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A null shapeView makes this a no-op, so the panels stay visible.
        if(this.activity.shapeView != null) {
            // The flag is cleared before undo, so it stays false even when undo throws.
            this.activity.pointPanelVisible = false;
            // Any exception from undo is swallowed so the panels below are still hidden.
            try{
                this.activity.shapeView.undo();
            }catch (Exception e){}

            this.activity.detailToolLayout.setVisibility(View.GONE);
            this.activity.pointNameText.setVisibility(View.GONE);
            this.activity.typeMapsLayout.setVisibility(View.GONE);
        }
    }
}
