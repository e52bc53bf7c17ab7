/*
 * Logs under the "GPS" tag that the location settings check was cancelled. The callback never uses
 * the Map3 it holds.
 */
package app.listeners;

import android.util.Log;

import com.ralrovio.gpsareameasure.Map3;

public class Map3LocationCanceledListener implements com.google.android.gms.tasks.OnCanceledListener {

    public final Map3 map;

    public Map3LocationCanceledListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onCanceled() {
        // Only logs the cancellation. Nothing on map is changed.
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }
}
