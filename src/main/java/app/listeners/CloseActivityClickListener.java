/*
 * Closes the given MapAddCoordinateActivity by calling finish on it when the view this listener is
 * attached to is clicked.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

public class CloseActivityClickListener implements View.OnClickListener {

    public final MapAddCoordinateActivity activity;

    public CloseActivityClickListener(MapAddCoordinateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
