/*
 * On a click, and only when GPSAreaActivity.isLocationPermissionGranted passes, builds a settings
 * request for one high-accuracy location request and submits it through a settings client stored
 * on the activity. The returned task drives the rest. Success hides the start button and both tool
 * panels and shows stop. A resolvable failure opens the system dialog with request code 214. Every
 * other outcome is only logged or ignored. pendingStart and the button visibilities are shared
 * with GpsAreaStopClickListener, which switches them back.
 */
package app.listeners;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts GPS tracking after a location settings check. It runs only when
 * GPSAreaActivity.isLocationPermissionGranted passes.
 */
public class GpsAreaStartClickListener implements View.OnClickListener {

    /**
     * The activity whose fields are read and written, including from the task callbacks that run
     * after onClick has returned.
     */
    public final GPSAreaActivity activity;

    public GpsAreaStartClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Without the permission the click does nothing: no message is shown and no request is
        // sent.
        if (GPSAreaActivity.isLocationPermissionGranted(activity)) {
            // An exception while building or submitting the request is caught by the outer catch
            // and dropped, so the screen stays unchanged.
            try {
                List<LocationRequest> requests = new ArrayList<>();
                // The settings check covers just this one high-accuracy request.
                LocationRequest request = new LocationRequest();
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                requests.add(request);
                // The request is stored on the activity and is also the argument passed to the
                // check below.
                activity.mLocationSettingsRequest = new LocationSettingsRequest(requests, true, false, null);

                // A new client is stored on the activity on every click, replacing any earlier
                // one.
                activity.locationClient = com.google.android.gms.location.LocationServices.getSettingsClient(activity);

                com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> result =
                    activity.locationClient.checkLocationSettings(activity.mLocationSettingsRequest);
                // No executor is given here, so the Tasks API runs this listener on the main
                // thread, where the view changes must happen.
                result.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener() {
                    @Override
                    public void onSuccess(final Object obj) {
                        // On success the start screen gives way to tracking: pendingStart becomes false
                        // and the stop button shows. GpsAreaStopClickListener reverses
                        // this.
                        activity.pendingStart = false;
                        activity.startButton.setVisibility(View.GONE);
                        activity.stopButton.setVisibility(View.VISIBLE);
                        activity.toolsLayout.setVisibility(View.GONE);
                        activity.detailToolLayout.setVisibility(View.GONE);
                    }
                });

                // Uses the same branching as GpsAreaLocationSettingsFailureListener, written
                // inline here.
                com.google.android.gms.tasks.OnFailureListener failureListener = new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception ex) {
                        // Expects every failure to be an ApiException. Its status code picks the branch,
                        // and codes other than 6 and 8502 are ignored.
                        int statusCode = ((com.google.android.gms.common.api.ApiException) ex).getStatus().getStatusCode();
                        switch (statusCode ){
                            case ConnectionResult.RESOLUTION_REQUIRED: // resolution required
                                try {
                                    // Let the user fix the location settings
                                    com.google.android.gms.common.api.ResolvableApiException resolvable = (com.google.android.gms.common.api.ResolvableApiException) ex;

                                    // The activity receives the resolution result under request
                                    // code 214, the same code the standalone failure listener
                                    // uses.
                                    resolvable.startResolutionForResult(activity, 214);

                                } catch (IntentSender.SendIntentException sie) {
                                    // If startResolutionForResult fails, the problem is only logged and
                                    // the settings stay unchanged.
                                    Log.e("GPS", "Unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: // settings change unavailable
                                Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                        }
                    }
                };

                // The failure and cancel listeners are added to the same result, so all three
                // callbacks belong to one request.
                result.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);

                // Cancellation only logs, so pendingStart and the buttons stay as they were.
                result.addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.e("GPS", "checkLocationSettings -> onCanceled");
                    }
                });

            } catch (Exception e) {
            }
        }
    }

}
