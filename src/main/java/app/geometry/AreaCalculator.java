package app.geometry;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Path encoding for the elevation service and the area of a polygon on the earth's sphere.
 */
public final class AreaCalculator {
    private AreaCalculator() {
    }

    /**
     * Encoded polyline: each coordinate rounded to 1e-5 degrees, stored as the difference from the
     * previous point, in 5-bit chunks offset by 63.
     */
    public static String encodePath(List<LatLng> path) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long v, StringBuilder result) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            result.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        result.append((char) (v + 63));
    }

    /**
     * Area in square metres of the closed polygon through the points (the last joins the first);
     * fewer than 3 points give 0. The same spherical computation the maps code calls as b_2.a.
     */
    public static double computeArea(List<LatLng> path) {
        return d.c.b.a.j.k.b_2.a(path);
    }
}
