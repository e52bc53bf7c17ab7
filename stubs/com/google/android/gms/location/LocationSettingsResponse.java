// Stand-in for Google Play services' LocationSettingsResponse (also d.c.b.a.i.c_2).
package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationSettingsResponse (Play services cannot run here; obfuscated
 * name d.c.b.a.i.c_2 in the code is this class): the result of a settings check that passed.
 */
public class LocationSettingsResponse {
    public final LocationSettingsRequest request;

    public LocationSettingsResponse(LocationSettingsRequest request) {
        this.request = request;
    }
}
