/*
 * Callback for a cancelled location-settings task on Map4GPSDistanceMapActivity. It writes one
 * error-level line under the "GPS" tag and keeps the activity reference without using it.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * Cancel callback for the location-settings check. It only logs and changes no state.
 */
public class GpsDistanceLocationCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceLocationCanceledListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCanceled() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
