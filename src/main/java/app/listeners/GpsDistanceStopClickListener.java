/*
 * Stops GPS distance recording. It sets the activity's stopped flag, restores the start icon and
 * shows both tool panels again, which exactly reverses the success callback in
 * GpsDistanceStartClickListener.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

public class GpsDistanceStopClickListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;
 public GpsDistanceStopClickListener(Map4GPSDistanceMapActivity activity){
     this.activity=activity;
 }
    @Override
    public void onClick(View v) {
        // Only sets flags and visibility here: start icon shown, stop icon hidden, both tool
        // panels revealed.
        activity.stopped = true;
        activity.startIcon.setVisibility(View.VISIBLE);
        activity.stopIcon.setVisibility(View.GONE);
        activity.detailToolLayout.setVisibility(View.VISIBLE);
        activity.toolsLayout.setVisibility(View.VISIBLE);

    }
}
