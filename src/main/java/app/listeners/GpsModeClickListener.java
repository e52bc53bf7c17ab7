package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

/**
 * Returns GPSAreaActivity to its idle start screen.
 */
public class GpsModeClickListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsModeClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This reverses the success branch of LocationSettingsClickListener: idle is true, start,
        // controls and menu are shown, and tracking is hidden.
        activity.idle = true;
        activity.startLayout.setVisibility(View.VISIBLE);
        activity.trackingLayout.setVisibility(View.GONE);

        activity.controlsLayout.setVisibility(View.VISIBLE);
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
