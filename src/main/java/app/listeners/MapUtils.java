/*
 * Static helpers shared by the map screens: window inset sizes, network checks, saving and loading
 * point lists as text lines, stopping location updates, FileProvider share URIs and elevation
 * lookups from a web service. savePointsToFile writes one "lat,lng" line per point, and
 * loadPointsFromUri reads them back and replaces the map's points with them.
 * computeElevationGainLoss queries the elevation service over plain HTTP, fills the elevation view
 * with 20 samples and leaves the last height in the shared static lastElevation, which callers
 * read after it returns. Single points are looked up through elevationCache instead.
 */
package app.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;

import app.geometry.AreaCalculator;

import com.ralrovio.gpsareameasure.CustomElevationView;
import com.ralrovio.gpsareameasure.Map;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.WeakHashMap;

public abstract class MapUtils {

    /**
     * Height from the latest elevation lookup, set by single-point lookups and by path lookups
     * (the last of the 20 samples); unchanged when a single-point lookup fails or a path lookup
     * returns null.
     */
    public static float lastElevation;

    /**
     * Single-point elevations keyed by LatLng equality; as a WeakHashMap it drops an entry once
     * the LatLng stored as its key is no longer strongly referenced elsewhere.
     */
    public static final WeakHashMap<LatLng, Float> elevationCache = new WeakHashMap<>();

    /**
     * The elevation service's address; the system property "elevation.base.url" replaces it, e.g.
     * with a local stand-in server.
     */
    public static final String ELEVATION_URL = "http://maps.googleapis.com/maps/api/elevation/xml";

    public static String elevationUrl() {
        return System.getProperty("elevation.base.url", ELEVATION_URL);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when no such resource exists (getIdentifier gives 0).
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup as getStatusBarHeight, for navigation_bar_height; 0 where the platform has no
     * such resource.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context ctx){
        ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network; otherwise the active network must be both
        // available and connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Elevation comes from a web service, so it is available whenever the network is.
     */
    public static boolean isElevationAvailable(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    /**
     * Writes the stack from index 0 (the bottom) upward, one "lat,lng" line per point, in the
     * format loadPointsFromUri reads back.
     */
    public static void savePointsToFile(File f, Stack<LatLng> points) {
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter writer = null;

        try {
            // FileWriter truncates earlier content, so the file holds only the current points; if
            // it can't be opened the method returns with nothing written.
            writer = new BufferedWriter(new FileWriter(f));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (writer == null) {
            return;
        }

        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            try {
                // A failed append is printed and the loop goes on with the next point.
                writer.append(String.valueOf(point.latitude)).append(",").append(String.valueOf(point.longitude)).append("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ends the fixes to the listener and the client's connection, when a screen closes. */
    public static void disconnectLocation(com.google.android.gms.common.api.GoogleApiClient client,
                                          com.google.android.gms.location.LocationListener listener) {
        if (client != null) {
            // Updates are removed only while the client is connected; disconnect is called either
            // way.
            if (client.isConnected()) {
                com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(client, listener);
            }
            client.disconnect();
        }
    }

    /**
     * The authority of the app's FileProvider (AndroidManifest.xml), which serves the folders in
     * res/xml/file_paths.xml.
     */
    public static final String FILE_PROVIDER = "com.ralrovio.gpsareameasure.fileprovider";

    /**
     * The content URI under which another app reads a saved point file, given
     * Intent.FLAG_GRANT_READ_URI_PERMISSION. The file lies in the traces or external files folder.
     */
    public static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER, file);
    }

    /**
     * Replaces the map's points with those read from uri, in file order, then centres the camera
     * at zoom 16 on the first one. If the stream can't be opened the map is left untouched.
     */
    public static void loadPointsFromUri(Uri uri, Map mapActivity){
        final LinkedList<LatLng> points = new LinkedList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mapActivity.getContentResolver().openInputStream(uri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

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
            if (line == null) {
                break;
            }
            // Lines with exactly two comma fields are read as lat,lng; any other line is retried
            // with ';' as separator, using its first two fields. E.g. "1.5;2.5" gives one comma
            // field and is read through the ';' branch, while "1,2,3" gives a single ';' field,
            // throws on coords[1] and is printed and skipped.
            String[] coords = line.split(",");
            if (coords.length == 2) {
                try {
                    double lat = Double.parseDouble(coords[0]);
                    double lng = Double.parseDouble(coords[1]);
                    points.add(new LatLng(lat, lng));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                coords = line.split(";");
                try {
                    double lat = Double.parseDouble(coords[0]);
                    double lng = Double.parseDouble(coords[1]);
                    points.add(new LatLng(lat, lng));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Clearing waits until reading has ended, so a read that fails partway still replaces the
        // points with the lines parsed so far.
        mapActivity.clearPoints();

        for (int i = 0; i < points.size(); ++i) {
            mapActivity.addPoint(points.get(i));
        }
        // An empty or unreadable file leaves the map cleared and the camera where it was.
        if(!points.isEmpty()) {
            mapActivity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 16));
        }
    }

    /**
     * Returns (total rise, total drop) along the path in the service's units, (0, 0) for zero or
     * one point, or null when the path request yields no sample; it also feeds the elevation view
     * and lastElevation. The HTTP calls run on the calling thread and block it.
     */
    public static Pair<Float, Float> computeElevationGainLoss(CustomElevationView elevationView, final List<LatLng> points) {
        if (points.isEmpty()) return new Pair<>(0f, 0f);
        // If there is only one point, just show that elevation
        if (points.size() == 1) {
            final LatLng pt = points.get(0);
            // A single point is fetched only when not cached; the result goes to lastElevation and
            // the cache, and the pair returned is (0, 0) in every case.
            if (!elevationCache.containsKey(pt)) {
                BufferedReader reader = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(elevationUrl() + "?locations=" + pt.latitude + "," + pt.longitude);
                    try {
                        connection = (HttpURLConnection) url.openConnection();
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String str;
                        while ((str = reader.readLine()) != null) {
                            if (str.trim().startsWith("<elevation>")) {
                                // The number is cut from index 13 of the untrimmed line up to the
                                // closing tag, that is after the 11-character tag plus two leading
                                // characters.
                                lastElevation = Float.parseFloat(str.substring(13, str.indexOf("</elevation>")));
                                elevationCache.put(pt, lastElevation);
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // A failed request returns (0, 0) with lastElevation unchanged; finally
                        // still closes the reader and the connection.
                        return new Pair<>(0f, 0f);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) { /**/ }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                } catch (Exception e) { /**/ }
            } else {
                lastElevation = elevationCache.get(pt);
            }
            return new Pair<>(0f, 0f);
        }
        int i = 0;

        // Sized 20 to match samples=20 in the request; slots the response doesn't fill stay 0f and
        // still enter the view and the sums.
        final float[] currentElevationInformation = new float[20];

        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            // The path is sent as an encoded polyline (percent-encoded, since it may hold '|', '`'
            // or '\'), and the service spreads 20 samples along it.
            URL url = new URL(elevationUrl() + "?path=enc:" + java.net.URLEncoder.encode(AreaCalculator.encodePath(points), "UTF-8") + "&samples=20");
            try {
                connection = (HttpURLConnection) url.openConnection();
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String str;
                while ((str = reader.readLine()) != null) {
                    if (str.trim().startsWith("<elevation>")) {
                        // Each <elevation> line fills the next slot in response order; a 21st line
                        // would overrun the array, and that exception is swallowed by the outer
                        // catch with the 20 filled slots kept.
                        currentElevationInformation[i++] = Float.parseFloat(str.substring(13, str.indexOf("</elevation>")));
                    }
                }
            } catch (IOException e) {
                // No sample read means no answer: null, and the screen falls back to distance.
                if (i == 0) return null;
                // An I/O error after at least one sample still yields a result from the partial
                // array, summed the same way as after a full read below.
                elevationView.setElevationData(currentElevationInformation);
                float totalGain = 0f;
                float totalLoss = 0f;
                for (i = 1; i < 20; i++) {
                    // Rises add to totalGain and drops to totalLoss. Samples 100, 90, 95 give gain
                    // 5 and loss 10.
                    final float diff = currentElevationInformation[i] - currentElevationInformation[i - 1];
                    if (diff >= 0) totalGain += diff;
                    else totalLoss -= diff;
                }
                lastElevation = currentElevationInformation[19];
                return new Pair<>(totalGain, totalLoss);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) { /**/ }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) { /**/ }


        // Reached after a complete read or a swallowed exception; same summation as in the
        // I/O-error branch.
        elevationView.setElevationData(currentElevationInformation);
        float totalGain = 0f;
        float totalLoss = 0f;
        for (i = 1; i < 20; i++) {
            final float diff = currentElevationInformation[i] - currentElevationInformation[i - 1];
            if (diff >= 0) totalGain += diff;
            else totalLoss -= diff;
        }
        lastElevation = currentElevationInformation[19];
        return new Pair<>(totalGain, totalLoss);
    }
}
