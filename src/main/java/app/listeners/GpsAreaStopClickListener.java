/*
 * Handles the stop button. It sets pendingStart back to true and swaps the visible controls,
 * undoing what a successful start check did. It only assigns fixed values to activity fields, so
 * repeated clicks leave the same state.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

/**
 * Returns GPSAreaActivity to its idle start screen.
 */
public class GpsAreaStopClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsAreaStopClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This reverses the success branch of GpsAreaStartClickListener: pendingStart is true, start,
        // controls and menu are shown, and stop is hidden.
        activity.pendingStart = true;
        activity.startButton.setVisibility(View.VISIBLE);
        activity.stopButton.setVisibility(View.GONE);

        activity.detailToolLayout.setVisibility(View.VISIBLE);
        activity.toolsLayout.setVisibility(View.VISIBLE);
    }
}
