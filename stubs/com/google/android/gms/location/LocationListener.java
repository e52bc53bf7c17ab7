// Stand-in for Google Play services' fused-location LocationListener (also d.c.b.a.i.a).
package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' fused-location LocationListener (Play services cannot run here;
 * obfuscated name d.c.b.a.i.a in the code is this interface): receives the fixes requested
 * through LocationServices.FusedLocationApi, which are the host GPS provider's fixes.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
