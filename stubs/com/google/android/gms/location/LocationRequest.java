// Stand-in for Google Play services' LocationRequest.
package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (Play services cannot run here): how often and how
 * precisely fixes are wanted. The stand-in asks the host's GPS provider at the interval.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        // The value is stored unchecked, where the real setter rejects a negative interval.
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
