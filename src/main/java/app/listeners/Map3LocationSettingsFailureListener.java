/*
 * Reacts to a failed location settings check for Map3. The exception's status code picks the path:
 * a failure that needs a resolution opens the system dialog with Map3 as the launching activity,
 * an unfixable one is only logged, and any other code is dropped silently. The dialog's outcome is
 * handled by Map3, not here.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.Map3;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Handles a failed location settings check by asking the user to fix the settings, when that is
 * possible.
 */
public class Map3LocationSettingsFailureListener implements OnFailureListener {
    /**
     * Passed to startResolutionForResult, so this Map3 is the activity that receives the dialog's
     * result.
     */
    public final Map3 map;
    public Map3LocationSettingsFailureListener(Map3 map){
        this.map = map;
    }
    @Override
    public void onFailure(Exception e) {
        // The cast expects an ApiException. The status code read here selects the branch below.
        int statusCode = ((ApiException) e).getStatus().getStatusCode();
        switch (statusCode) {
            // Shows the system settings dialog. Its result reaches the activity's onActivityResult
            // with request code 214.
            case ConnectionResult.RESOLUTION_REQUIRED:
                String errorMessage = "Unable to execute request.";
                try {
                    // The second cast needs e to be a ResolvableApiException as well. If the
                    // intent cannot be sent, only errorMessage is logged.
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // 214 is the request code for the location settings resolution
                    resolvable.startResolutionForResult(this.map, 214);
                } catch (IntentSender.SendIntentException sie) {
                    Log.e("GPS", errorMessage);
                }
                break;
            // No resolution is offered for this code, so only a log line is written. Other codes
            // are ignored.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage2 = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.";
                Log.e("GPS", errorMessage2);
        }
    }
}
