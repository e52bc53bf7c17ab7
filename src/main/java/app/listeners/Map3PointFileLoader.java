/*
 * Loads coordinates from a content URI into Map3, replacing whatever was drawn. The file is read
 * line by line into a list. The map and its stacks are then cleared, each point is added back
 * through Map3.addPoint in file order, and the camera moves to the first point. If the URI cannot
 * be opened, the method returns before clearing anything, so the current drawing stays.
 */
package app.listeners;

import android.net.Uri;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.ralrovio.gpsareameasure.Map3;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds only a static method and is never instantiated in this code.
 */
public abstract class Map3PointFileLoader {

    /**
     * Reads one point per line, latitude then longitude. "12.5,77.1" and "12.5;77.1" both give one
     * point; lines that fail to parse are skipped.
     */
    public static void loadCoordinatesFromFile(Uri uri, Map3 map) {
        List<LatLng> coordinates = new LinkedList<>();

        String separator = ",";

        BufferedReader bReader = null;
        try {
            bReader = new BufferedReader(new InputStreamReader(map.getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // When openInputStream throws FileNotFoundException, the reader stays null. Returning here
        // leaves the map and the stacks untouched.
        if (bReader == null) {
            return;
        }

        String line = null;

        while (true) {
            try {
                // A read error ends the loop the same way end of file does, so points read before
                // the error are still loaded.
                if (!((line = bReader.readLine()) != null)) break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            String[] values = line.split(separator);

            // The semicolon split is used only when the comma split does not give two parts. With
            // more than two parts, only the first two are read.
            if (values.length != 2) {
                values = line.split(";");
            }

            try {
                // A line with one field, such as "5", parses values[0] and then fails on
                // values[1]. That index error and any NumberFormatException are both caught below,
                // so the line is dropped.
                LatLng coordinate = new LatLng(Double.parseDouble(values[0]), Double.parseDouble(values[1]));

                coordinates.add(coordinate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            bReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Markers, lines, points and the distance are reset even when the file gave no coordinates.
        map.map.clear();

        map.markerStack.clear();
        map.pointStack.clear();
        map.polylineStack.clear();
        map.totalDistance = 0f;
        // reset() runs after the stacks and totalDistance are cleared and before any point is
        // added back.
        map.reset();

        for (int i = 0; i < coordinates.size(); i++) {
            // Each coordinate goes to addPoint in file order, so the first valid line of the file
            // becomes the first point.
            map.addPoint(coordinates.get(i));
        }

        // The camera moves to the first point only when at least one point was read.
        if (!coordinates.isEmpty()) {
            LatLng camPosition = coordinates.get(0);
            // The zoom is fixed at 16, whatever the spread of the loaded points.
            map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(camPosition, 16f));
        }
    }
}
