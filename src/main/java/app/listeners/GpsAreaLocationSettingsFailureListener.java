/*
 * Reacts to a failed location-settings check by reading the status code from the exception and
 * branching on it. For a resolvable failure it starts the system resolution flow on the stored
 * activity, which later receives the result under request code 214. When the settings cannot be
 * changed it only logs. The activity reference is its only state, and the resolution call needs
 * it.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Failure callback for a location-settings check. Only the two status codes handled here cause any
 * action; every other code is ignored.
 */
public class GpsAreaLocationSettingsFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    public final GPSAreaActivity activity;

    public GpsAreaLocationSettingsFailureListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // The cast throws ClassCastException if the exception is not of that type.
        int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatus().getStatusCode();
        switch (statusCode) {
            case ConnectionResult.RESOLUTION_REQUIRED: // resolution required
                try {
                    // Let the user fix the settings in a dialog.
                    com.google.android.gms.common.api.ResolvableApiException rae = (com.google.android.gms.common.api.ResolvableApiException) e;
                    // 214 comes back as the request code when this activity receives the result.
                    rae.startResolutionForResult(activity, 214);
                } catch (IntentSender.SendIntentException sie) {
                    // A failed launch is logged and dropped, so no dialog appears and the request
                    // is not retried.
                    Log.e("GPS", "Unable to execute request.");
                }
                break;
            // This branch only logs. It is the last case, so it ends the switch without a break.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: // settings change unavailable
                Log.e("GPS", "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.");
        }
    }

}
