package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Failure callback for the location settings check in Map4DistanceMapActivity.
 */
public class LocationResolutionFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    private final Map4DistanceMapActivity activity;

    public LocationResolutionFailureListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {

        // The exception must be of this type or the cast throws. Status codes other than 6 and
        // 8502 are ignored.
        switch (((com.google.android.gms.common.api.ApiException) e).getStatus().getStatusCode()) {
            case ConnectionResult.RESOLUTION_REQUIRED:

                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the resolution dialog with request code 214.
                    com.google.android.gms.common.api.ResolvableApiException resolvableApiException = (com.google.android.gms.common.api.ResolvableApiException) e;
                    resolvableApiException
                            .startResolutionForResult(this.activity,
                                    214);
                } catch (IntentSender.SendIntentException sendEx) {
                    Log.e("GPS", "Unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                break;
        }
    }
}
