/*
 * Receives the cancel result of a Map2 location settings task and writes a single error line under
 * the "GPS" tag. This is the same text GpsDistanceStartClickListener logs when its check is
 * cancelled.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map2;

/**
 * Cancel callback for the Map2 location settings check; cancellation is only logged.
 */
public class Map2LocationCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {

    private final Map2 activity;

    public Map2LocationCanceledListener(Map2 activity)  {
        this.activity = activity;
    }

    @Override
    public void onCanceled() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
