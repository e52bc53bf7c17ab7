// Stand-in for Google Maps' MarkerOptions (the maps library cannot run here): what a new marker
// gets. The code sets it both through the builder methods and straight through the fields:
// d_4 title, e snippet, f icon, g/h anchor, i draggable, k flat, m/n info-window anchor, o alpha.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    public String d_4;
    public String e;
    public BitmapDescriptor f;
    public float g = 0.5f;
    public float h = 1.0f;
    public boolean i;
    public boolean k;
    public float m = 0.5f;
    public float n = 0.0f;
    public float o = 1.0f;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    /** position(latLng). */
    public MarkerOptions c(LatLng latLng) {
        return position(latLng);
    }

    public MarkerOptions flat(boolean flat) {
        k = flat;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        g = u;
        h = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        f = icon;
        return this;
    }
}
