/*
 * Starts GPS distance recording from a button click once Play services confirms that the device's
 * location settings can meet a high-accuracy request. The click builds a one-entry settings
 * request, stores it and a SettingsClient on the shared activity, and calls checkLocationSettings
 * asynchronously. The result arrives later through task callbacks. Success puts the activity into
 * recording mode by clearing stopped and swapping the start and stop icons. Failure either
 * launches the system dialog that can change the settings or only logs.
 * GpsDistanceStopClickListener reverses the same fields, so the two listeners must touch the same
 * views.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

/**
 * When GPS is ready, asks whether the current location settings satisfy a high-accuracy request,
 * then updates the GPS panel or prompts for a fix.
 */
public class GpsDistanceStartClickListener implements View.OnClickListener {

    /**
     * Shared screen whose public fields this listener writes: the settings request and client, the
     * stopped flag, both icons and both tool layouts.
     */
    private final Map4GPSDistanceMapActivity activity;

    public GpsDistanceStartClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When hasPermissionFor is false the click does nothing.
        if (Map4GPSDistanceMapActivity.hasPermissionFor(activity)) {
            // The outer catch silently swallows any exception thrown while building the request or
            // getting the client, so a failure there leaves the UI unchanged and shows no message.
            try {
                ArrayList<LocationRequest> locationRequests = new ArrayList<>();
                LocationRequest locationRequest = new LocationRequest();
                // high accuracy priority
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequests.add(locationRequest);
                // The request and client are kept on the activity for later use.
                activity.locationSettingsRequest = new LocationSettingsRequest(locationRequests, true, false, null);
                activity.settingsClient = com.google.android.gms.location.LocationServices.getSettingsClient(activity);
                // checkLocationSettings returns at once. The listeners below run only when the
                // task completes, so no activity field changes during the click itself.
                com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> mTask = activity.settingsClient
                        .checkLocationSettings(activity.locationSettingsRequest);

                // On success, recording runs: the start button gives way to the stop button and
                // both tool panels are hidden.
                mTask.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener() {
                    @Override
                    public void onSuccess(Object locationSettingsResponse) {
                        // Clearing stopped is the counterpart of GpsDistanceStopClickListener
                        // setting it to true. After the icon swap, only the stop button can be
                        // reached.
                        activity.stopped = false;
                        activity.startIcon.setVisibility(View.GONE);
                        activity.stopIcon.setVisibility(View.VISIBLE);
                        activity.toolsLayout.setVisibility(View.GONE);
                        activity.detailToolLayout.setVisibility(View.GONE);
                    }
                });

                com.google.android.gms.tasks.OnFailureListener failureListener = new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // This runs after the surrounding try has ended, so a failed cast here
                        // escapes instead of being swallowed.
                        switch (((com.google.android.gms.common.api.ApiException) e).getStatus().getStatusCode()) {
                            case ConnectionResult.RESOLUTION_REQUIRED:

                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the resolution dialog with request code 214.
                                    com.google.android.gms.common.api.ResolvableApiException resolvableApiException = (com.google.android.gms.common.api.ResolvableApiException) e;
                                    // The user's answer to the dialog goes to the activity's
                                    // result handling under request code 214. This listener does
                                    // not run the settings check again.
                                    resolvableApiException
                                            .startResolutionForResult(activity,
                                                    214);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    Log.e("GPS", "Unable to execute request.");
                                }
                                break;
                            // Status codes that match neither case fall through the switch, and
                            // nothing happens for them.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have no way to fix the
                                // settings so we won't show the dialog.
                                Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                                break;
                        }
                    }
                };
                // Passing MAIN_THREAD makes the failure handler, and so the dialog launch, run on
                // the UI thread.
                mTask.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);
                // Cancellation is only logged.
                mTask.addOnCanceledListener(() -> Log.e("GPS", "checkLocationSettings -> onCanceled"));
            } catch (Exception ignored) {

            }
        }
    }
}
