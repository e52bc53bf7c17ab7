/*
 * A success callback for a Play services location-settings task, bound to one
 * MapAddCoordinateActivity given at construction; onSuccess receives the raw Object result and
 * narrows it to a LocationSettingsResponse.
 */
package app.listeners;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Keeps the activity it was built with. The callback only casts what it is handed.
 */
public class MapAddCoordinateSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {

    /**
     * Final, so the listener stays tied to the same activity for its whole life.
     */
    public final MapAddCoordinateActivity activity;

    public MapAddCoordinateSuccessListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object resultObj) {
        // The cast throws ClassCastException if the callback delivers any other type.
        com.google.android.gms.location.LocationSettingsResponse result = (com.google.android.gms.location.LocationSettingsResponse) resultObj;
    }
}
