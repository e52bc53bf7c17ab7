// Stand-in for Google Play services' LocationServices.
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' LocationServices (Play services cannot run here): the location API
 * token (API), the fused-location API (FusedLocationApi) and the settings client
 * (getSettingsClient). They hand on to the host's LocationManager.
 */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
