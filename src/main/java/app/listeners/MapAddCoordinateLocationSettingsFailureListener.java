/*
 * Handles a failed location settings check on the add-coordinate screen by reading the status code
 * carried in the exception. A status that needs resolution hands the exception's pending
 * resolution to the activity through startResolutionForResult. The user's answer then comes back
 * to the activity as an activity result under the request code used here. The unavailable-change
 * status only writes a log line.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Failure callback for the location settings check on the add-coordinate screen.
 */
public class MapAddCoordinateLocationSettingsFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    /**
     * The activity used to start the resolution screen, so the result returns to that activity.
     */
    private final MapAddCoordinateActivity activity;

    public MapAddCoordinateLocationSettingsFailureListener(final MapAddCoordinateActivity mapAddCoordinateActivity) {
        this.activity = mapAddCoordinateActivity;
    }

    /**
     * Called by the task on failure. Every branch ends in a log line, a started resolution or a
     * silent return.
     */
    public void onFailure(final Exception ex) {
        // The cast is unchecked, so an exception of any other type throws ClassCastException here.
        final int statusCode = ((com.google.android.gms.common.api.ApiException)ex).getStatus().getStatusCode();

        // Only status 6 starts the resolution with request code 214. Status 8502 is only logged,
        // and every other status is ignored.
        if (statusCode != ConnectionResult.RESOLUTION_REQUIRED) {
            if (statusCode != LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                return;
            }
            Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");

        } else {
            try {
                ((com.google.android.gms.common.api.ResolvableApiException)ex).startResolutionForResult(activity, 214);
                return;

            } catch (IntentSender.SendIntentException ex2) {
                Log.e("GPS", "Unable to execute request.");
                return;
            }
        }


    }
}
