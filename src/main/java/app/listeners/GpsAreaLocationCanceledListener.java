/*
 * Cancel callback for a location-settings task. It holds the GPS area activity, but when the task
 * is canceled it only writes one error log line and changes nothing else.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

import com.google.android.gms.tasks.OnCanceledListener;

public class GpsAreaLocationCanceledListener implements OnCanceledListener {
    public final GPSAreaActivity activity;

    public GpsAreaLocationCanceledListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    // Called when the location settings check is canceled
    @Override
    public void onCanceled() {
        // Only logs under tag "GPS". The activity is not touched, so the screen stays as it was.
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
