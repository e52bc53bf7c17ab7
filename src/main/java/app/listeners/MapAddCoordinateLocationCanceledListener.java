/*
 * Cancel callback for a location settings task, whose log message names it as the
 * checkLocationSettings result.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Logs the cancel under the "GPS" tag. Nothing else in the activity changes.
 */
public class MapAddCoordinateLocationCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {

    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateLocationCanceledListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCanceled() {
        // The message is logged at error level even though a cancel is not a failure.
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
