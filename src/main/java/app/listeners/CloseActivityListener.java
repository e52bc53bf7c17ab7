/*
 * A click listener that only finishes the distance map activity it was built with, so the screen
 * below it comes back.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * Closes the GPS distance map screen.
 */
public class CloseActivityListener implements View.OnClickListener {
    private final Map4GPSDistanceMapActivity activity;

    public CloseActivityListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
