// Stand-in for Google Maps' CameraPosition (the maps library cannot run here): where the camera
// looks (target) and how close (zoom); the code also reads them as c_4 and d_4.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    /** Same as target. */
    public final LatLng c_4;
    /** Same as zoom. */
    public final float d_4;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.c_4 = target;
        this.d_4 = zoom;
    }
}
