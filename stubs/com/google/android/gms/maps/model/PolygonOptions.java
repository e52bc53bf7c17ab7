// Stand-in for Google Maps' PolygonOptions (the maps library cannot run here): what a new polygon
// gets. The code calls c(points) (addAll) and sets the fields e (stroke width), f (stroke colour),
// g (fill colour) and j (geodesic).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    public float e = 10.0f;
    public int f = 0xff000000;
    public int g = 0;
    public boolean j;

    /** addAll(points). */
    public PolygonOptions c(Iterable<LatLng> newPoints) {
        for (LatLng point : newPoints) {
            points.add(point);
        }
        return this;
    }
}
