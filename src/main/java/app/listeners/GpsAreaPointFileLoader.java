/*
 * Replaces the activity's current shape with points read from a text file. The coordinates are
 * parsed into a local list first. Then the map, markers, polylines, points and area value are
 * cleared, each point goes through activity.addPoint in file order, and the camera moves to the
 * first point. The caller passes a URI that the activity's content resolver can open, such as the
 * file URIs built by the share panel.
 */
package app.listeners;

import android.net.Uri;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.ralrovio.gpsareameasure.GPSAreaActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public abstract class GpsAreaPointFileLoader {

	/**
	 * Reads "lat,lng" or "lat;lng" per line from the content URI. Unparsable lines are logged and
	 * skipped, and a read error stops reading.
	 */
	public static void loadCoordinates(Uri uri, GPSAreaActivity activity) {
		List<LatLng> points = new LinkedList<>();
		BufferedReader reader = null;
		// If the stream cannot be opened, the exception is printed and the method returns before
		// any activity state changes.
		try {
			reader = new BufferedReader(new InputStreamReader(activity.getContentResolver().openInputStream(uri)));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (reader == null) {
			return;
		}

		String line = null;
		while (true) {
			try {
				// A read error is treated like the end of input, so the points read before it are
				// still loaded.
				line = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
				line = null;
			}
			if (line==null)
				break;
			// each line holds "lat,lng" or "lat;lng"
			String[] coordinates = line.split(",");
			// Example: "3.5;4.25" gives one comma field, so it is split again on ";".
			if (coordinates.length != 2) {
				coordinates = line.split(";");
			}
			// Example: "1,2,3" gives three comma fields and then a single semicolon field, so
			// coordinates[1] throws and the catch skips that line.
			try {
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
		activity.googleMap.clear();
		activity.markers.clear();
		activity.polylines.clear();
		activity.points.clear();
		// The old shape and area total are cleared even when the file yields no points.
		activity.areaValue = 0;
		// addPoint is called only after the clears and reset, so the file's points start a new
		// shape rather than extending the old one.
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
