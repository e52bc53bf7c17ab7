// Stand-in for Google Play services' fused-location LocationListener.
package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' fused-location LocationListener (Play services cannot run here):
 * receives the fixes requested through LocationServices.FusedLocationApi, which are the host GPS
 * provider's fixes.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
