// Stand-in for a class of static methods under the short name the code uses, in which the shrunk
// build merged Google Maps' BitmapDescriptorFactory (h, i) with spherical geometry on the earth
// (a: area, b: distance). The marker images hand on to the BitmapDescriptorFactory stand-in; the
// geometry is computed on a sphere of radius 6371009 m.
package d.c.b.a.j.k;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class b_2 {
    public static final double EARTH_RADIUS = 6371009.0;

    private b_2() {
    }

    /** Area in square metres of the closed polygon through the points (the last joins the first). */
    public static double a(List<LatLng> path) {
        int size = path.size();
        if (size < 3) {
            return 0;
        }
        double total = 0;
        LatLng previous = path.get(size - 1);
        double previousTan = Math.tan((Math.PI / 2 - Math.toRadians(previous.latitude)) / 2);
        double previousLng = Math.toRadians(previous.longitude);
        for (LatLng point : path) {
            double tan = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double lng = Math.toRadians(point.longitude);
            // signed area of the triangle (north pole, previous, point) on the unit sphere
            double deltaLng = lng - previousLng;
            double t = tan * previousTan;
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            previousTan = tan;
            previousLng = lng;
        }
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }

    /** Great-circle distance in metres between two points (haversine). */
    public static double b(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** BitmapDescriptorFactory.fromBitmap(image). */
    public static BitmapDescriptor h(Bitmap image) {
        return BitmapDescriptorFactory.fromBitmap(image);
    }

    /** BitmapDescriptorFactory.fromResource(resourceId). */
    public static BitmapDescriptor i(int resourceId) {
        return BitmapDescriptorFactory.fromResource(resourceId);
    }
}
