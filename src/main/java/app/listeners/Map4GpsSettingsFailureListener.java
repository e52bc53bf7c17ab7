package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 *   Handles a failed location settings check.
 */
public class  Map4GpsSettingsFailureListener implements com.google.android.gms.tasks.OnFailureListener
{
    private final Map4GPSDistanceMapActivity activity;
    public Map4GpsSettingsFailureListener(Map4GPSDistanceMapActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onFailure(Exception e) {
        // Any exception that is not an ApiException throws ClassCastException here. Status codes other than
        // the two cases below are ignored without logging.
        int status=((com.google.android.gms.common.api.ApiException) e).getStatus().getStatusCode();
        switch (status)
        {
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE : Log.e("GPS","Location settings are inadequate, and cannot be fixed here. Fix in Settings.");break;
            case ConnectionResult.RESOLUTION_REQUIRED :
            // try to let the user resolve it; log only if that fails
            try {com.google.android.gms.common.api.ResolvableApiException rae = (com.google.android.gms.common.api.ResolvableApiException) e; rae.startResolutionForResult(activity, 214); return;}catch (IntentSender.SendIntentException sie) { }
            Log.e("GPS","Unable to execute request.");
            break;
        }
    }
}
