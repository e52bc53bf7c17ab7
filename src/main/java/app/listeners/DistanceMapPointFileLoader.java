/*
 * Imports a list of coordinates from a content URI into the distance map. The text is read line by
 * line into a list of LatLng. The activity's map, marker, line and point stacks and its distance
 * are then cleared, and each point is re-added through addPoint. Finally the camera centres on the
 * first point.
 */
package app.listeners;

import android.net.Uri;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.ralrovio.gpsareameasure.Map4DistanceMapActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Declared abstract, so it cannot be instantiated; callers use the static method directly.
 */
public abstract class DistanceMapPointFileLoader {

	/**
	 * Reads one point per line from the content URI and replaces the current measurement with
	 * them. Lines that fail to parse are logged and skipped, and a read error ends input like end
	 * of file.
	 */
	public static void loadCoordinates(Uri uri, Map4DistanceMapActivity activity) {
		List<LatLng> points = new LinkedList<>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(activity.getContentResolver().openInputStream(uri)));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		// If the URI cannot be opened, the method returns before touching the map, so the current
		// measurement stays intact.
		if (reader == null) {
			return;
		}
		
		String line = null;
		while (true) {
			try {
				line = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
				line = null;
			}
			if (line==null)
				break;
			// each line holds "lat,lng" or "lat;lng"
			String[] coordinates = line.split(",");
			// A line without exactly two comma fields is split again on ";", so "1.5;2.5" also
			// parses.
			if (coordinates.length != 2) {
				coordinates = line.split(";");
			}
			try {
				// A line with neither separator, or with a non-number, throws here and is skipped.
				// For example, "1,2,3" splits on ";" into a single field and fails on index 1.
				points.add(new LatLng(Double.parseDouble(coordinates[0]),
						Double.parseDouble(coordinates[1])));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Markers, lines, points and the distance total are cleared before re-adding, even when
		// the file gave no points.
		activity.googleMap.clear();
		activity.markerStack.clear();
		activity.polylineStack.clear();
		activity.pointStack.clear();
		activity.distance = 0;
		activity.reset();
		for (int i = 0; i < points.size(); i++) {
			LatLng point = points.get(i);
			activity.addPoint(point);
		}
		// Only a non-empty list reaches the final call, which gets the first point and 16.0F.
		if (!points.isEmpty()) {
			LatLng point = points.get(0);
			activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16.0F));
		}
	}
}
