/*
 * Static helpers. The two measurement methods convert the app's MapPoint lists to LatLng lists and
 * hand them to SphericalUtil. errorToast builds its message from the app's error string with an
 * empty detail.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

import app.geo.MapPoint;

/**
 * The app's static helpers: the area and length of the app's point lists on the earth
 * (computeArea, computeLength, handing on to SphericalUtil), a null check with a name
 * (checkNotNull) and the message shown when a computation brought no result (errorToast).
 */
public final class MeasureUtils {
    /**
     * Private so the class cannot be instantiated.
     */
    private MeasureUtils() {
    }

    /** Area in square metres of the closed polygon through the points. */
    public static double computeArea(List<MapPoint> points) {
        return SphericalUtil.computeArea(toLatLngs(points));
    }

    /** Length in metres of the path through the points; closed adds the way back to the first. */
    public static double computeLength(List<MapPoint> points, boolean closed) {
        List<LatLng> path = toLatLngs(points);
        double length = 0;
        // Adds the distance of each pair of neighbouring points, so an empty or one-point list
        // gives 0.
        for (int i = 1; i < path.size(); i++) {
            length += SphericalUtil.computeDistanceBetween(path.get(i - 1), path.get(i));
        }
        // Take points A, B and C with AB 3 km, BC 4 km and CA 5 km. Open gives 7 km and closed
        // gives 12 km. With two points the closing segment would only repeat AB, so it is skipped.
        if (closed && path.size() > 2) {
            length += SphericalUtil.computeDistanceBetween(path.get(path.size() - 1), path.get(0));
        }
        return length;
    }

    /** Throws a NullPointerException naming the value when it is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            // The message starts with the given name, as in "points must not be null".
            throw new NullPointerException(name + " must not be null");
        }
    }

    /** The short error message shown when a computation brought no result. */
    public static Toast errorToast(Context context) {
        return Toast.makeText(context, context.getString(com.ralrovio.gpsareameasure.R.string.error, ""),
                Toast.LENGTH_SHORT);
    }

    private static List<LatLng> toLatLngs(List<MapPoint> points) {
        // Sized to the input so the list never grows.
        List<LatLng> path = new ArrayList<>(points.size());
        for (MapPoint point : points) {
            path.add(new LatLng(point.latitude, point.longitude));
        }
        return path;
    }
}
