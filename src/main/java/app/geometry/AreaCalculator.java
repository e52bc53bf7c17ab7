/*
 * Static helpers over lists of LatLng that delegate to the Maps Android utility library: one
 * encodes a path as a polyline string, the other computes a spherical polygon area.
 */
package app.geometry;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.List;

/**
 * Path encoding for the elevation service and the area of a polygon on the earth's sphere.
 */
public final class AreaCalculator {
    /**
     * The constructor is private and the class has only static methods, so it is never
     * instantiated.
     */
    private AreaCalculator() {
    }

    /**
     * Encoded polyline: each coordinate rounded to 1e-5 degrees, stored as the difference from the
     * previous point, in 5-bit chunks offset by 63.
     */
    public static String encodePath(List<LatLng> path) {
        return PolyUtil.encode(path);
    }

    /**
     * Area in square metres of the closed polygon through the points (the last joins the first);
     * fewer than 3 points give 0.
     */
    public static double computeArea(List<LatLng> path) {
        return SphericalUtil.computeArea(path);
    }
}
