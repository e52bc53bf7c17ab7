/*
 * Cancel listener for a Play services task that writes one error line under the tag "GPS" and
 * changes no app state. A cancelled check therefore leaves the screen as it was.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;

/**
 * Cancel callback that only logs. onCanceled() never reads the activity field.
 */
public class DistanceMapLocationCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {

    public final Map4DistanceMapActivity activity;

    public DistanceMapLocationCanceledListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCanceled() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
