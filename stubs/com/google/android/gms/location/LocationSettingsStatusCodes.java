// Stand-in for Google Play services' LocationSettingsStatusCodes.
package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationSettingsStatusCodes (Play services cannot run here): the
 * status codes a location settings check fails with.
 */
public final class LocationSettingsStatusCodes {
    /** The settings can't be changed from the app (no resolution dialog). */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
