// Stand-in for Google Play services' SettingsClient (also d.c.b.a.i.d_2), backed by the host's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import d.c.b.a.m.a0;

/**
 * Stand-in for Play services' SettingsClient (Play services cannot run here; obfuscated name
 * d.c.b.a.i.d_2 in the code is this class). The settings check asks the host's LocationManager:
 * it succeeds when the GPS provider is enabled and otherwise fails with a ResolvableApiException
 * of status RESOLUTION_REQUIRED (6). The task's listeners run on the main looper.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        a0<LocationSettingsResponse> task = new a0<>();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            task.setResult(new LocationSettingsResponse(request));
        } else {
            task.setException(new ResolvableApiException(new Status(ConnectionResult.RESOLUTION_REQUIRED)));
        }
        return task;
    }

    /** Same as checkLocationSettings. */
    public Task<LocationSettingsResponse> f(LocationSettingsRequest request) {
        return checkLocationSettings(request);
    }
}
