// Stand-in for Google Maps' PolylineOptions (the maps library cannot run here): what a new line
// gets. The code sets it through the builder methods and straight through the fields c_4 (points),
// d (width) and e (colour).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public final List<LatLng> c_4 = new ArrayList<>();
    public float d = 10.0f;
    public int e = 0xff000000;

    public PolylineOptions add(LatLng point) {
        c_4.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        d = width;
        return this;
    }

    public PolylineOptions color(int color) {
        e = color;
        return this;
    }
}
