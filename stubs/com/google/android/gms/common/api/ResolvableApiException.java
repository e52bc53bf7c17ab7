// Stand-in for Google Play services' ResolvableApiException.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/**
 * Stand-in for Play services' ResolvableApiException (Play services cannot run here): a failure
 * the user can resolve, here the location settings check failing because the GPS provider is off
 * (status RESOLUTION_REQUIRED, 6).
 * The resolution opens the system's location settings screen for a result under the caller's
 * request code; the caller's onActivityResult gets that code when the user comes back.
 */
public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Unlike the real one, which sends the resolution's pending intent, this starts the
        // location settings activity directly and never throws SendIntentException.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
