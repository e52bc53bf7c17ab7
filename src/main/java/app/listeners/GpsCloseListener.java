/*
 * Click handler that finishes the held GPSAreaActivity, so the attached view acts as a close
 * button.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class GpsCloseListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsCloseListener( GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
