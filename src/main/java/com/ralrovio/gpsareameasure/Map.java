/*
 * Map screen that measures by taps. onCreate binds the views and tab listeners, restores the type
 * highlight and asks for the map. onMapReady adds the tap handlers, starts location and replays
 * the points kept across a rotation. Every point goes through addPoint: drawPoint draws the
 * segment and marker and returns the segment length, then points, totalDistance and, in elevation
 * mode, the height fetch are updated. Last, updateDisplay writes measurementText for the current
 * mode. Location runs in three steps: the client is built once permission is held, onConnected
 * requests fixes, and the first fix centres the camera.
 */
package com.ralrovio.gpsareameasure;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralrovio.gpsareameasure.utils.CustomEditText;

import app.db.PointDatabase;
import app.listeners.AddPointClickListener;
import app.listeners.ConvertInfoClickListener;
import app.listeners.FileShareClickListener;
import app.listeners.LocationSuccessListener;
import app.listeners.MapAdTimerListener;
import app.listeners.MapAreaModeClickListener;
import app.listeners.MapCloseListener;
import app.listeners.MapDeleteAllLongClickListener;
import app.listeners.MapDialogDismissClick;
import app.listeners.MapDialogTypeClick;
import app.listeners.MapDistanceModeClickListener;
import app.listeners.MapElevationModeListener;
import app.listeners.MapLocationCanceledListener;
import app.listeners.MapLocationSettingsFailureListener;
import app.listeners.MapMenuListener;
import app.listeners.MapPointListClickListener;
import app.listeners.MapRefreshRunnable;
import app.listeners.MapSearchEditorListener;
import app.listeners.MapSearchIconListener;
import app.listeners.MapTraceFilesClickListener;
import app.listeners.MapType1DialogListener;
import app.listeners.MapType2DialogListener;
import app.listeners.MapType3DialogListener;
import app.listeners.MapTypeDialogOpenListener;
import app.listeners.MapTypeFourClickListener;
import app.listeners.MapTypeOneClickListener;
import app.listeners.MapTypeThreeClickListener;
import app.listeners.MapTypeTwoClickListener;
import app.listeners.MapUnitClickListener;
import app.listeners.MapUtils;
import app.model.PlaceInfo;
import app.util.GpsLocationTracker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Tap-to-measure map screen: each tap on the map adds a point; the bottom tabs show the distance
 * along the points, the area they enclose or the elevation profile along them.
 */
public class Map extends AppCompatActivity implements OnMapReadyCallback, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    /**
     * Chooses which measurement updateDisplay writes. ELEVATION also shows the profile view.
     */
    public enum MeasureMode {DISTANCE, AREA, ELEVATION}

    /** Shared by Map and Map2; metric is kept as settings/metric. */
    public static boolean metric = true;
    /**
     * A single static format for the default locale. onCreate limits it to two fraction digits for
     * everyone who uses it.
     */
    public static final NumberFormat distanceFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * The same object as distanceFormat, so a setting changed through either name applies to both.
     */
    public static NumberFormat numberFormat = distanceFormat;

    /**
     * Black at half opacity (alpha 128).
     */
    private static final int TRACE_COLOR = Color.argb(128, 0, 0, 0);

    /**
     * onCreate sets this again through the area tab's click.
     */
    public MeasureMode mode = MeasureMode.AREA;
    public GoogleMap googleMap;
    /**
     * Replaced in onCreate by the type kept under "TYPE_MAP3".
     */
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public AdView adView;
    public CountDownTimer adTimer;
    public boolean adTimerArmed = true;

    public com.google.android.gms.common.api.GoogleApiClient locationClient;
    public Location currentLocation;
    public PointDatabase dbHelper;

    /**
     * A stack, so peek gives the last point for the next segment. Its order is the tap order,
     * which forms the area polygon and is saved across a rotation.
     */
    public final Stack<LatLng> points = new Stack<>();
    /**
     * The sum of the segment lengths in metres, kept as points are added so distance mode never
     * recomputes it. The += in addPoint narrows each double length to float.
     */
    public float totalDistance;
    public CustomElevationView elevationView;
    /**
     * first is shown as gain and second as loss. Null shows "…".
     */
    public Pair<Float, Float> elevationResult;
    /**
     * On the main looper, so results from the background elevation fetch can be posted to the UI.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Points kept across a rotation, drawn again once the map is ready. */
    public List<LatLng> restoredTrace;

    public CustomEditText searchEdit;
    public TextView measureText;

    public TextView areaText, distanceText, unitText, elevationText, shareText;
    public ImageView areaIcon, distanceIcon, unitIcon, elevationIcon, shareIcon;

    public LinearLayout moreShareLayout;
    public LinearLayout detailUnitLayout;
    public LinearLayout metricUnitLayout;
    public LinearLayout saveButton, loadButton, shareButton;

    public LinearLayout normalLayout, satelliteLayout, hybridLayout, terrainLayout;
    public ImageView normalIcon, satelliteIcon, hybridIcon, terrainIcon;
    public TextView normalLabel, satelliteLabel, hybridLabel, terrainLabel;

    /** Sets the mode and shows its measurement; the elevation mode fetches the heights first. */
    public static void setMeasureMode(Map map, MeasureMode mode) {
        // The mode is set before the fetch starts. updateDisplay runs at once and shows the
        // previous elevationResult, or "…" when there is none, until a new one is posted.
        map.mode = mode;
        if (mode == MeasureMode.ELEVATION) {
            map.refreshElevation();
        }
        map.updateDisplay();
    }

    /** Opens the map type dialog; each choice is kept as TYPE_MAP. */
    public static void showMapTypeDialog(Map map) {
        View v = map.getLayoutInflater().inflate(R.layout.dialog_map_type, null);
        // The dialog is built before its buttons get listeners, so every listener receives it
        // along with the screen.
        AlertDialog dialog = new AlertDialog.Builder(map).setTitle(R.string.map_type).setView(v).create();
        v.findViewById(R.id.tv_normal).setOnClickListener(new MapType1DialogListener(map, dialog));
        v.findViewById(R.id.tv_satallite).setOnClickListener(new MapType2DialogListener(map, dialog));
        v.findViewById(R.id.tv_terrain).setOnClickListener(new MapType3DialogListener(map, dialog));
        v.findViewById(R.id.tv_hydrid).setOnClickListener(new MapDialogTypeClick(map, dialog));
        v.findViewById(R.id.tv_cancel).setOnClickListener(new MapDialogDismissClick(map, dialog));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Only the list is read here. The points are drawn in onMapReady, because markers and
        // lines need the map.
        if (savedInstanceState != null) {
            restoredTrace = (List<LatLng>) savedInstanceState.getSerializable("trace");
        }
        // This changes the shared static format, so every later use of distanceFormat or
        // numberFormat shows at most two decimals.
        distanceFormat.setMaximumFractionDigits(2);
        // Re-read on every create, so a changed setting shows after the screen is rebuilt.
        metric = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("metric", true);
        prefs = getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new PointDatabase(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.img_back).setOnClickListener(new MapCloseListener(this));
        searchEdit = toolbar.findViewById(R.id.et_search);
        searchEdit.setDrawableClickListener(new MapSearchIconListener(this));
        searchEdit.setOnEditorActionListener(new MapSearchEditorListener(this));

        measureText = findViewById(R.id.distance);
        measureText.setOnClickListener(new ConvertInfoClickListener(this));
        elevationView = findViewById(R.id.elevationsview);

        normalLayout = findViewById(R.id.ll_normal);
        normalIcon = findViewById(R.id.img_normal);
        normalLabel = findViewById(R.id.tv_normal);
        satelliteLayout = findViewById(R.id.ll_satallite);
        satelliteIcon = findViewById(R.id.img_satallite);
        satelliteLabel = findViewById(R.id.tv_satallite);
        terrainLayout = findViewById(R.id.ll_terrain);
        terrainIcon = findViewById(R.id.img_terrain);
        terrainLabel = findViewById(R.id.tv_terrain);
        hybridLayout = findViewById(R.id.ll_hydrid);
        hybridIcon = findViewById(R.id.img_hydrid);
        hybridLabel = findViewById(R.id.tv_hydrid);
        normalLayout.setOnClickListener(new MapTypeOneClickListener(this));
        satelliteLayout.setOnClickListener(new MapTypeTwoClickListener(this));
        terrainLayout.setOnClickListener(new MapTypeThreeClickListener(this));
        hybridLayout.setOnClickListener(new MapTypeFourClickListener(this));
        // Before the map exists a click only highlights the kept type's button.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        LinearLayout[] typeRows = {normalLayout, satelliteLayout, terrainLayout, hybridLayout};
        if (mapType >= 1 && mapType <= 4) {
            typeRows[mapType - 1].performClick();
        }

        findViewById(R.id.btn_save_point).setOnClickListener(new AddPointClickListener(this));
        findViewById(R.id.btn_point_list).setOnClickListener(new MapPointListClickListener(this));
        findViewById(R.id.ll_map).setOnClickListener(new MapTypeDialogOpenListener(this));
        findViewById(R.id.ll_delete).setOnLongClickListener(new MapDeleteAllLongClickListener(this));

        detailUnitLayout = findViewById(R.id.ll_detail_unit);
        metricUnitLayout = findViewById(R.id.ll_metric_unit);
        moreShareLayout = findViewById(R.id.ll_more_share);
        saveButton = findViewById(R.id.ll_save);
        loadButton = findViewById(R.id.ll_load_area);
        shareButton = findViewById(R.id.ll_detail_share);
        loadButton.setOnClickListener(new MapTraceFilesClickListener(this));
        shareButton.setOnClickListener(new FileShareClickListener(this));

        areaText = findViewById(R.id.tv_area);
        distanceText = findViewById(R.id.tv_distance);
        unitText = findViewById(R.id.tv_unit);
        elevationText = findViewById(R.id.tv_elevation);
        shareText = findViewById(R.id.tv_share);
        areaIcon = findViewById(R.id.img_area);
        distanceIcon = findViewById(R.id.img_distance);
        unitIcon = findViewById(R.id.img_unit);
        elevationIcon = findViewById(R.id.img_elevation);
        shareIcon = findViewById(R.id.img_share);
        findViewById(R.id.ll_distance).setOnClickListener(new MapDistanceModeClickListener(this));
        findViewById(R.id.ll_unit).setOnClickListener(new MapUnitClickListener(this));
        findViewById(R.id.ll_elevation).setOnClickListener(new MapElevationModeListener(this));
        findViewById(R.id.ll_share).setOnClickListener(new MapMenuListener(this));
        View areaTab = findViewById(R.id.ll_area);
        areaTab.setOnClickListener(new MapAreaModeClickListener(this));
        // Starts in the area mode with its tab highlighted and the panels closed.
        areaTab.performClick();
        // The metric view stays hidden on this screen.
        findViewById(R.id.metric).setVisibility(View.GONE);

        // A settings check runs only when GPS is off; 214 comes back to onActivityResult.
        if (!new GpsLocationTracker(this).canGetLocation) {
            checkLocationSettings(this, new LocationSuccessListener(this), new MapLocationSettingsFailureListener(this),
                    new MapLocationCanceledListener(this));
        }

        adView = findViewById(R.id.adView);
        adView.setAdListener(new MapAdTimerListener(this));
        // The ad listener is set before the load starts, so it gets the load's result.
        adView.loadAd(new AdRequest.Builder().build());

        // The layout must hold a SupportMapFragment with this id. The map arrives later in
        // onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Applies the type read from prefs in onCreate.
        googleMap.setMapType(mapType);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                addPoint(latLng);
            }
        });
        // As in Map3, a tapped marker's position is added again, e.g. to close a polygon.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                addPoint(marker.getPosition());
                // Returning true consumes the click, so the map's default marker behaviour does
                // not run.
                return true;
            }
        });
        // Location starts only once the map exists.
        connectLocation();
        // Replaying through addPoint rebuilds the markers, lines and totalDistance. Setting the
        // list to null keeps a second onMapReady from adding the points twice.
        if (restoredTrace != null) {
            for (LatLng p : restoredTrace) {
                addPoint(p);
            }
            restoredTrace = null;
        }
    }

    /** Builds the location client once, when the location permissions are granted. */
    public void connectLocation() {
        // Stores the returned client. Once it is non-null, later calls change nothing.
        locationClient = connectLocation(this, locationClient);
    }

    /** The client, built and connected once the permission is held; until then the permission is asked. */
    static <A extends AppCompatActivity & com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
            & com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener>
    com.google.android.gms.common.api.GoogleApiClient connectLocation(A activity,
                                                                      com.google.android.gms.common.api.GoogleApiClient client) {
        // Three cases. With the fine permission and no client, a client is built and connected.
        // With no permission, no client and API 23 or later, both permissions are requested with
        // code 0. When a client already exists, it is returned unchanged. Below API 23 without
        // permission, nothing happens.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && client == null) {
            client = new com.google.android.gms.common.api.GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(activity).addOnConnectionFailedListener(activity).addApi(com.google.android.gms.location.LocationServices.API).build();
            client.connect();
        } else if (client == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fine is second, which is why onRequestPermissionsResult checks grantResults[1].
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        return client;
    }

    /** Asks the settings client whether GPS can be used; the listeners get its answer. */
    static void checkLocationSettings(AppCompatActivity activity, com.google.android.gms.tasks.OnSuccessListener success,
                                      com.google.android.gms.tasks.OnFailureListener failure, com.google.android.gms.tasks.OnCanceledListener canceled) {
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
        com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> settingsTask =
                com.google.android.gms.location.LocationServices.getSettingsClient(activity)
                        .checkLocationSettings(new LocationSettingsRequest(requests, true, false, null));
        // Success and canceled are called on the main thread by default. The failure listener
        // names the main-thread executor itself.
        settingsTask.addOnSuccessListener(success);
        settingsTask.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failure);
        settingsTask.addOnCanceledListener(canceled);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Fixes are requested only after the client has connected.
        requestLocationUpdates(locationClient, this);
    }

    /** Fixes every 2 s from the connected client to the listener. */
    static void requestLocationUpdates(com.google.android.gms.common.api.GoogleApiClient client,
                                       com.google.android.gms.location.LocationListener listener) {
        // Fixes come every 2 s at most and no faster, at balanced-power accuracy.
        LocationRequest request = new LocationRequest().setInterval(2000L).setFastestInterval(2000L).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(client, request, listener);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // As in Map3, the first fix centres the camera while it is still zoomed out.
        if (currentLocation == null && googleMap != null && googleMap.getCameraPosition().zoom <= 2.0F) {
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
        }
        currentLocation = location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The stack is copied into an ArrayList under "trace", which onCreate reads back.
        outState.putSerializable("trace", new ArrayList<>(points));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, fails the length check. Index 1 is the
        // fine permission.
        if (requestCode == 0 && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            connectLocation();
        }
    }

    /** 201 brings the points chosen in the point list, 214 follows the location settings dialog. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen points are added through addPoint in list order, after the points already on
        // the map.
        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            for (LatLng point : chosenPoints(data)) {
                addPoint(point);
            }
        } else if (requestCode == 214) {
            // Runs whatever the settings dialog's result was. It does nothing once a client
            // exists.
            connectLocation();
        }
    }

    /** The points chosen in the point list ("POINT": latitude in description, longitude in note). */
    static List<LatLng> chosenPoints(Intent data) {
        List<LatLng> points = new ArrayList<>();
        List<PlaceInfo> placeInfos = (List<PlaceInfo>) data.getSerializableExtra("POINT");
        for (PlaceInfo p : placeInfos) {
            // The texts are parsed with Double.valueOf, so text that is not a number throws
            // NumberFormatException.
            points.add(new LatLng(Double.valueOf(p.description), Double.valueOf(p.note)));
        }
        return points;
    }

    /** A marker for the point, and a line from the previous one whose length adds to totalDistance. */
    public void addPoint(LatLng point) {
        // drawPoint runs before the push, so its peek is the previous point. The first point adds
        // 0, and a second point 100 m away adds 100.
        totalDistance += drawPoint(googleMap, points, point);
        points.push(point);
        // The path changed, so the heights are fetched again.
        if (mode == MeasureMode.ELEVATION) {
            refreshElevation();
        }
        updateDisplay();
    }

    /** Draws the point on the map after the others; returns the length of its line from the last one. */
    static double drawPoint(GoogleMap googleMap, Stack<LatLng> points, LatLng point) {
        // Without a map nothing is drawn, but the segment length is still returned and counted.
        if (googleMap != null) {
            if (!points.isEmpty()) {
                PolylineOptions line = new PolylineOptions();
                line.color(TRACE_COLOR);
                line.width(5);
                line.add(points.peek());
                line.add(point);
                googleMap.addPolyline(line);
            }
            googleMap.addMarker(new MarkerOptions().position(point));
        }
        // The length is in metres, and 0 when this is the first point.
        return points.isEmpty() ? 0 : com.google.maps.android.SphericalUtil.computeDistanceBetween(points.peek(), point);
    }

    public void clearPoints() {
        if (googleMap != null) {
            // Removes every marker and line drawn on the map.
            googleMap.clear();
        }
        points.clear();
        totalDistance = 0;
        // Set to (0, 0) rather than null, so elevation mode shows zero gain and loss instead of
        // "…".
        elevationResult = new Pair<>(0f, 0f);
        elevationView.clear();
        updateDisplay();
    }

    /** Fetches the heights along the points off the main thread; MapRefreshRunnable posts the result. */
    public void refreshElevation() {
        new Thread(new MapRefreshRunnable(this, uiHandler)).start();
    }

    /** Shows the measurement of the current mode in metric or imperial units. */
    public void updateDisplay() {
        elevationView.setVisibility(mode == MeasureMode.ELEVATION ? View.VISIBLE : View.GONE);
        measureText.setText(measurementText(this, mode, points, totalDistance, elevationResult));
    }

    /** The measurement of the mode, in metric or imperial units, as Map and Map2 show it. */
    static String measurementText(Context context, MeasureMode mode, List<LatLng> points, float totalDistance,
                                  Pair<Float, Float> elevationResult) {
        if (mode == MeasureMode.AREA) {
            // Fewer than 3 points give 0. Metric shows m² below 10000 and hectares above: 25000 m²
            // shows 2.5 ha. Imperial shows ft² below one acre: 1000 m² is about 10763.91 ft².
            double area = points.size() < 3 ? 0 : com.google.maps.android.SphericalUtil.computeArea(points);
            return context.getString(R.string._area) + ": " + (metric
                    ? (area < 10000 ? distanceFormat.format(area) + " m\u00B2" : distanceFormat.format(area / 10000) + " ha")
                    : (area < 4046.8726099 ? distanceFormat.format(area / 0.09290304) + " ft\u00B2"
                    : distanceFormat.format(area / 4046.8726099) + " ac"));
        } else if (mode == MeasureMode.ELEVATION) {
            String unit = metric ? "m" : "ft";
            // Turns metres into feet: 100 m gives about 328.08 ft.
            float factor = metric ? 1f : 1 / 0.3048f;
            return context.getString(R.string.map_elevation) + ": " + (elevationResult == null ? "…"
                    : context.getString(R.string.map_gain_loss, distanceFormat.format(elevationResult.first * factor),
                    distanceFormat.format(elevationResult.second * factor), unit));
        }
        // Metric changes from m to km at 1000 m, so 1500 m shows 1.5 km. Imperial shows feet below
        // one mile (1609.344 m) and miles above.
        return context.getString(R.string._distance) + ": " + (metric
                ? (totalDistance < 1000 ? distanceFormat.format(totalDistance) + " m" : distanceFormat.format(totalDistance / 1000) + " km")
                : (totalDistance < 1609.344f ? distanceFormat.format(totalDistance / 0.3048f) + " ft"
                : distanceFormat.format(totalDistance / 1609.344f) + " mi"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates end with the screen.
        MapUtils.disconnectLocation(locationClient, this);
        if (adTimer != null) {
            // Cancelling keeps the timer from firing after the screen is gone.
            adTimer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
