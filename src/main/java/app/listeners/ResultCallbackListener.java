package app.listeners;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;

/**
 * Keeps the activity it was built with. The callback only casts what it is handed.
 */
public class ResultCallbackListener implements com.google.android.gms.tasks.OnSuccessListener {

    public final MapAddCoordinateActivity activity;

    public ResultCallbackListener(MapAddCoordinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object resultObj) {
        // The cast throws ClassCastException if the callback delivers any other type.
        com.google.android.gms.location.LocationSettingsResponse result = (com.google.android.gms.location.LocationSettingsResponse) resultObj;
    }
}
