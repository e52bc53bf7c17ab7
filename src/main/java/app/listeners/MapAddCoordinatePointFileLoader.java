/*
 * Loads a saved point file into MapAddCoordinateActivity. It opens the URI through the activity's
 * content resolver and parses each line into a LatLng. It then clears the map and the activity's
 * marker, polyline and point stacks, calls reset() and feeds the points back one at a time through
 * addPoint() before centering the camera. The file is read and closed before any map state
 * changes.
 */
package app.listeners;

import android.net.Uri;

import com.ralrovio.gpsareameasure.MapAddCoordinateActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

/**
 * Static loader for MapAddCoordinateActivity that keeps no per-call state.
 */
public abstract class MapAddCoordinatePointFileLoader {

    // Reads one "lat,lng" or "lat;lng" point per line and redraws the map with them
    public static void loadPointsFromFile(Uri uri, MapAddCoordinateActivity activity) {
        // Holds parsed points in file order. Its first element later becomes the camera target.
        final LinkedList<LatLng> points =  new LinkedList<LatLng>();
        BufferedReader reader = null;

        try {
            // If the URI cannot be opened, the method returns before the map is touched, so
            // existing points stay.
            reader = new BufferedReader(new InputStreamReader(activity.getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (reader == null) {
            return;
        }

        String line = null;
        while(true) {
            try {
                // A read error ends the loop like end of file, and the points read so far are
                // still loaded.
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                line = null;
            }

            if(line == null) {
                break;
            }

            // Commas are tried first, then semicolons. Example: "12.5;-3.25" gives 12.5 and -3.25.
            // Lines that still fail to parse, such as blank lines or a single number, are skipped.
            String[] tokens = line.split(",");
            // A line with more than two comma fields, such as "1,2,3", also falls through to the
            // semicolon split. That gives a single token, so reading tokens[1] throws and the line
            // is skipped.
            if(tokens.length != 2) {
                tokens = line.split(";");
            }
            try {
                // Double.parseDouble ignores leading and trailing whitespace, so " 12.5" parses
                // the same as "12.5".
                final LatLng latLng = new LatLng(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]));
                points.add(latLng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The old markers, lines and trace are cleared only after the whole file is
        // read. A file with no valid line still clears the map.
        activity.map.clear();
        activity.markerStack.clear();
        activity.polylineStack.clear();
        activity.pointStack.clear();
        // The activity's addPoint() rebuilds markers and lines, one call per point in file order.
        // This loader draws nothing itself.
        activity.reset();

        for(int i = 0; i < points.size(); ++i) {
            activity.addPoint(points.get(i));
        }

        // The camera moves only when at least one point was read, to the first point in file
        // order.
        if(!points.isEmpty()) {
            activity.moveCamera(points.get(0));
        }
    }

}
