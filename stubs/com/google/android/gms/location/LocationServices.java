// Stand-in for Google Play services' LocationServices (also d.c.b.a.i.b_2).
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' LocationServices (Play services cannot run here; obfuscated name
 * d.c.b.a.i.b_2 in the code is this class): the location API token (API, also c), the
 * fused-location API (FusedLocationApi, also d_4) and the settings client (getSettingsClient,
 * also a). They hand on to the host's LocationManager.
 */
public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    /** Same as API. */
    public static final Api c = API;

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    /** Same as FusedLocationApi. */
    public static final FusedLocationProviderApi d_4 = FusedLocationApi;

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    /** Same as getSettingsClient. */
    public static SettingsClient a(Activity activity) {
        return getSettingsClient(activity);
    }
}
