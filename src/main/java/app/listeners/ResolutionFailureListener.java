/*
 * Handles a failed task for Map2 by reading the status code from the ApiException. For
 * RESOLUTION_REQUIRED, it starts the resolution on Map2 with request code 214, and the result
 * comes back to that activity. When settings cannot be changed, it logs a message under the GPS
 * tag; any other code logs nothing.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.Map2;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

public class ResolutionFailureListener implements OnFailureListener {
    public final Map2 activity;
    public ResolutionFailureListener(Map2 activity){
        this.activity=activity;
    }
    @Override
    public void onFailure(Exception e) {
        // The exception must be an ApiException, or this cast throws ClassCastException.
        int statusCode = ((ApiException) e).getStatus().getStatusCode();
        String errorMessage = "";

        switch (statusCode) {
            case ConnectionResult.RESOLUTION_REQUIRED:
                errorMessage = "Unable to execute request.";
                try {
                    // If the exception is not a ResolvableApiException, this cast throws
                    // ClassCastException, which is not caught here.
                    ResolvableApiException resolvableStatusException =
                            (ResolvableApiException) e;
                    resolvableStatusException.startResolutionForResult(activity, 214);
                    // A successful resolution attempt needs no log
                    return;
                } catch (IntentSender.SendIntentException e2) {
                }
                // Reached only when sending the resolution intent failed, so the preset message is
                // logged.
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                break;
        }

        // An empty message means the status code matched neither case, so nothing is logged.
        if (!errorMessage.isEmpty()) {
            Log.e("GPS", errorMessage);
        }

    }
}
