// Stand-in for Google Play services' LocationSettingsResponse.
package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationSettingsResponse (Play services cannot run here): the
 * result of a settings check that passed.
 */
public class LocationSettingsResponse {
    public final LocationSettingsRequest request;

    /**
     * Holds the request only; the real response gives the device's location settings states.
     */
    public LocationSettingsResponse(LocationSettingsRequest request) {
        this.request = request;
    }
}
