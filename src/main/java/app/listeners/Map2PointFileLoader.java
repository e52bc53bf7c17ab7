/*
 * Reads coordinate pairs line by line from a Uri through the activity's content resolver and
 * parses each line into a LatLng. It then replaces the activity's points with the parsed list and
 * moves the camera to the first point. All lines are read and the reader is closed before the
 * activity is touched, so reset and the addPoint calls always see the complete list. In this
 * package, the callers are the load, share and trace-file handlers, which pass file Uris.
 */
package app.listeners;

import android.net.Uri;

import com.ralrovio.gpsareameasure.Map2;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

public abstract class Map2PointFileLoader {

    /**
     * Replaces the activity's points with those read from the Uri, one "lat,lng" or "lat;lng" pair
     * per line.
     */
    public static void loadPointsFromUri(Uri uri, Map2 activity) {
        LinkedList<LatLng> readPoints = new LinkedList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(activity.getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If opening the stream failed, the method returns before reset, so the activity's
        // existing points stay as they were.
        if (bufferedReader == null) {
            return;
        }
        String str = null;
        // Each line holds one point as "lat,lng" or "lat;lng"
        while(true) {
            try {
                str = bufferedReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                str = null;
            }
            if (str == null) break;
            // Double.parseDouble ignores leading and trailing spaces, so "12.5, 77.1" still
            // parses. A line like "1,2,3" gives three parts, then falls back to ";" and gets one
            // part, so it is skipped.
            String[] strings = str.split(",");
            // Falls back to ";" only when the comma split does not give exactly two parts. For
            // example, "12.5;77.1" gives one part.
            if (strings.length != 2) {
                strings = str.split(";");
            }
            LatLng latLng = null;
            // A line that fails to parse is skipped. An IOException ends reading, just as end of
            // file does.
            try {
                // A line with one part makes strings[1] throw. A header row such as "lat,lng"
                // splits into two parts but fails parseDouble. Both are caught and dropped.
                latLng = new LatLng(Double.parseDouble(strings[0]), Double.parseDouble(strings[1]));
                readPoints.add(latLng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // reset runs even when no point was read, which clears the existing points.
        activity.reset();

        // Points are added in file order, one addPoint call each.
        for (int k = 0; k < readPoints.size(); k++) {
            activity.addPoint(readPoints.get(k));
        }
        // The first point is used only when at least one point was read.
        if (!readPoints.isEmpty()) {
            // The camera goes to the first parsed point at zoom 16, not to the centre of all the
            // points.
            activity.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(readPoints.get(0), 16.0F));
        }
    }
}
