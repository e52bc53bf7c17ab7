// Stand-in for Google Play services' SettingsClient, backed by the host's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' SettingsClient (Play services cannot run here). The settings check
 * asks the host's LocationManager: it succeeds when the GPS provider is enabled and otherwise
 * fails with a ResolvableApiException of status RESOLUTION_REQUIRED (6). The task's listeners run
 * on the main looper.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> task = new TaskCompletionSource<>();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, whatever the request holds, and a failure is always
        // resolvable (6), never SETTINGS_CHANGE_UNAVAILABLE; the result is set before the task is
        // returned.
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            task.setResult(new LocationSettingsResponse(request));
        } else {
            task.setException(new ResolvableApiException(new Status(ConnectionResult.RESOLUTION_REQUIRED)));
        }
        return task.getTask();
    }
}
