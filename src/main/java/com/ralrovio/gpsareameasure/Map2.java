/*
 * An activity where every point, whether from a map tap, a marker tap, a restored rotation or the
 * point-list screen, goes through addPoint. addPoint draws the point with Map.drawPoint, pushes it
 * onto tracePoints, adds the returned length to totalDistance and refreshes measureText through
 * updateDisplay. The field mode chooses what updateDisplay shows, and setMeasureMode also starts a
 * background Map2RefreshRunnable for the elevation mode, handing it uiHandler. onCreate wires the
 * views and listeners and requests the map asynchronously, so points kept across a rotation wait
 * for onMapReady. Location updates start from connectLocation and onConnected, and onDestroy
 * disconnects the client and releases the ad resources.
 */
package com.ralrovio.gpsareameasure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ralrovio.gpsareameasure.utils.CustomEditText;

import app.db.PointDatabase;
import app.listeners.FinishClickListener;
import app.listeners.Map2AdTimerListener;
import app.listeners.Map2AddCoordinateClickListener;
import app.listeners.Map2AreaModeListener;
import app.listeners.Map2ConvertInfoClickListener;
import app.listeners.Map2DeleteAllLongClickListener;
import app.listeners.Map2DialogDismissListener;
import app.listeners.Map2DistanceModeClickListener;
import app.listeners.Map2ElevationModeClickListener;
import app.listeners.Map2LocationCanceledListener;
import app.listeners.Map2PointListClickListener;
import app.listeners.Map2RefreshRunnable;
import app.listeners.Map2SearchEditorListener;
import app.listeners.Map2SearchIconListener;
import app.listeners.Map2ShareClickListener;
import app.listeners.Map2SuccessListener;
import app.listeners.Map2TraceFilesClickListener;
import app.listeners.Map2Type1DialogListener;
import app.listeners.Map2Type1Listener;
import app.listeners.Map2Type2DialogListener;
import app.listeners.Map2Type2Listener;
import app.listeners.Map2Type3DialogListener;
import app.listeners.Map2Type3Listener;
import app.listeners.Map2Type4DialogListener;
import app.listeners.Map2Type4Listener;
import app.listeners.Map2TypeDialogOpenListener;
import app.listeners.Map2UnitClickListener;
import app.listeners.MapUtils;
import app.listeners.ResolutionFailureListener;
import app.listeners.TraceExportClickListener;
import app.util.GpsLocationTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Tap-to-measure map screen in the Map4DistanceMapActivity layout of fields: each tap on the map
 * adds a point; the bottom tabs show the distance, the area or the elevation profile along them.
 * It shares Map's measure modes, metric flags and number format.
 */
public class Map2 extends AppCompatActivity implements OnMapReadyCallback, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    /**
     * Read by addPoint and updateDisplay; onCreate also clicks the area tab, so the screen opens
     * in the area mode.
     */
    public Map.MeasureMode mode = Map.MeasureMode.AREA;
    public GoogleMap map;
    /**
     * Holds a GoogleMap constant; onCreate replaces it with the kept value, and onMapReady applies
     * it once the map exists.
     */
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public AdView adView;
    /** The ad-retry flag and timer of Map2AdTimerListener. */
    public boolean adTimerArmed = true;
    public CountDownTimer adTimer;

    public com.google.android.gms.common.api.GoogleApiClient locationClient;
    public Location lastLocation;
    public PointDatabase pointDatabase;

    /**
     * Points in the order they were added, so the top of the stack is always the latest one;
     * onSaveInstanceState copies it for a rotation.
     */
    public final Stack<LatLng> tracePoints = new Stack<>();
    /**
     * Sum of the segment lengths returned by Map.drawPoint; reset sets it back to 0.
     */
    public float totalDistance;
    public CustomElevationView elevationView;
    /**
     * Passed unchanged to Map.measurementText; it stays null until reset sets it to (0, 0) or
     * something else assigns it.
     */
    public Pair<Float, Float> elevationResult;
    /**
     * Work posted to this handler runs on the main thread, so the runnable started by
     * setMeasureMode can use it to reach the views.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Points kept across a rotation, drawn again once the map is ready. */
    public List<LatLng> restoredTrace;

    public CustomEditText searchEdit;
    public TextView measureText;

    public TextView areaText, distanceText, unitText, elevationText, shareText;
    public ImageView areaIcon, distanceIcon, unitIcon, elevationIcon, shareIcon;

    public LinearLayout moreShareLayout, detailUnitLayout, metricUnitLayout;
    public LinearLayout saveLayout, loadAreaLayout, detailShareLayout;

    public LinearLayout normalLayout, satelliteLayout, hybridLayout, terrainLayout;
    public ImageView normalIcon, satelliteIcon, hybridIcon, terrainIcon;
    public TextView normalLabel, satelliteLabel, hybridLabel, terrainLabel;

    /** Sets the mode and shows its measurement; the elevation mode fetches the heights first. */
    public static void setMeasureMode(Map2 map2, Map.MeasureMode mode) {
        map2.mode = mode;
        if (mode == Map.MeasureMode.ELEVATION) {
            // Each call starts a new thread, and addPoint calls this again in the elevation mode,
            // so every added point starts another fetch.
            new Thread(new Map2RefreshRunnable(map2, map2.uiHandler)).start();
        }
        // This runs at once, before the thread has finished, so the text first shows whatever
        // elevationResult already holds.
        map2.updateDisplay();
    }

    /** Opens the map type dialog; each choice is kept as TYPE_MAP. */
    public static void showMapTypeDialog(Map2 map2) {
        // The null root is used because the view's parent is the dialog, which does not exist yet.
        View v = map2.getLayoutInflater().inflate(R.layout.dialog_map_type, null);
        AlertDialog dialog = new AlertDialog.Builder(map2).setTitle(R.string.map_type).setView(v).create();
        v.findViewById(R.id.tv_normal).setOnClickListener(new Map2Type1DialogListener(map2, dialog));
        v.findViewById(R.id.tv_satallite).setOnClickListener(new Map2Type2DialogListener(map2, dialog));
        v.findViewById(R.id.tv_terrain).setOnClickListener(new Map2Type3DialogListener(map2, dialog));
        v.findViewById(R.id.tv_hydrid).setOnClickListener(new Map2Type4DialogListener(map2, dialog));
        v.findViewById(R.id.tv_cancel).setOnClickListener(new Map2DialogDismissListener(map2, dialog));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState, and the points wait in
            // restoredTrace because map is still null here.
            restoredTrace = (List<LatLng>) savedInstanceState.getSerializable("trace");
        }
        // numberFormat and metric are static fields of Map, so these settings also apply to the
        // Map screen.
        Map.numberFormat.setMaximumFractionDigits(2);
        Map.metric = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("metric", true);
        // The rating preferences file also holds the kept map type that is read below.
        prefs = getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        pointDatabase = new PointDatabase(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.img_back).setOnClickListener(new FinishClickListener(this));
        searchEdit = toolbar.findViewById(R.id.et_search);
        searchEdit.setDrawableClickListener(new Map2SearchIconListener(this));
        searchEdit.setOnEditorActionListener(new Map2SearchEditorListener(this));

        measureText = findViewById(R.id.distance);
        measureText.setOnClickListener(new Map2ConvertInfoClickListener(this));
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
        normalLayout.setOnClickListener(new Map2Type1Listener(this));
        satelliteLayout.setOnClickListener(new Map2Type2Listener(this));
        terrainLayout.setOnClickListener(new Map2Type3Listener(this));
        hybridLayout.setOnClickListener(new Map2Type4Listener(this));
        // Before the map exists a click only highlights the kept type's button.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        LinearLayout[] typeRows = {normalLayout, satelliteLayout, terrainLayout, hybridLayout};
        // The rows follow the GoogleMap constants 1 to 4, normal, satellite, terrain and hybrid; a
        // stored 2 clicks typeRows[1], the satellite row, while 0 or any other value clicks
        // nothing.
        if (mapType >= 1 && mapType <= 4) {
            typeRows[mapType - 1].performClick();
        }

        findViewById(R.id.btn_save_point).setOnClickListener(new Map2AddCoordinateClickListener(this));
        findViewById(R.id.btn_point_list).setOnClickListener(new Map2PointListClickListener(this));
        findViewById(R.id.ll_map).setOnClickListener(new Map2TypeDialogOpenListener(this));
        findViewById(R.id.ll_delete).setOnLongClickListener(new Map2DeleteAllLongClickListener(this));

        detailUnitLayout = findViewById(R.id.ll_detail_unit);
        metricUnitLayout = findViewById(R.id.ll_metric_unit);
        moreShareLayout = findViewById(R.id.ll_more_share);
        saveLayout = findViewById(R.id.ll_save);
        loadAreaLayout = findViewById(R.id.ll_load_area);
        detailShareLayout = findViewById(R.id.ll_detail_share);
        loadAreaLayout.setOnClickListener(new Map2TraceFilesClickListener(this));
        detailShareLayout.setOnClickListener(new TraceExportClickListener(this));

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
        findViewById(R.id.ll_distance).setOnClickListener(new Map2DistanceModeClickListener(this));
        findViewById(R.id.ll_unit).setOnClickListener(new Map2UnitClickListener(this));
        findViewById(R.id.ll_elevation).setOnClickListener(new Map2ElevationModeClickListener(this));
        findViewById(R.id.ll_share).setOnClickListener(new Map2ShareClickListener(this));
        View areaTab = findViewById(R.id.ll_area);
        areaTab.setOnClickListener(new Map2AreaModeListener(this));
        // Starts in the area mode with its tab highlighted and the panels closed.
        areaTab.performClick();
        // The metric view of the shared layout is hidden on this screen.
        findViewById(R.id.metric).setVisibility(View.GONE);

        // A settings check runs only when GPS is off; 214 comes back to onActivityResult.
        if (!new GpsLocationTracker(this).canGetLocation) {
            Map.checkLocationSettings(this, new Map2SuccessListener(this), new ResolutionFailureListener(this),
                    new Map2LocationCanceledListener(this));
        }

        adView = findViewById(R.id.adView);
        adView.setAdListener(new Map2AdTimerListener(this));
        // One request is made here, and its outcome goes to Map2AdTimerListener, which owns
        // adTimer and adTimerArmed.
        adView.loadAd(new AdRequest.Builder().build());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread; until then map is null, which is why
        // reset checks it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // This applies the type read from prefs in onCreate, or the type the type listeners have
        // stored in mapType since then.
        map.setMapType(mapType);
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                addPoint(latLng);
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                addPoint(marker.getPosition());
                // Returning true consumes the marker tap, so only the point at the marker's exact
                // position is added and the map's default marker handling does not run.
                return true;
            }
        });
        // The location client is built only once the map exists, so onLocationChanged can move the
        // camera.
        connectLocation();
        if (restoredTrace != null) {
            for (LatLng p : restoredTrace) {
                addPoint(p);
            }
            // Clearing the list keeps a later call of onMapReady from adding the same points a
            // second time.
            restoredTrace = null;
        }
    }

    /** Builds the location client once, when the location permissions are granted. */
    public void connectLocation() {
        locationClient = Map.connectLocation(this, locationClient);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // This activity itself receives the updates in onLocationChanged.
        Map.requestLocationUpdates(locationClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix centres the camera while it is still zoomed out.
        if (lastLocation == null && map != null && map.getCameraPosition().zoom <= 2.0F) {
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
        }
        lastLocation = location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A plain ArrayList copy in tap order, which onCreate reads back as a List under the same
        // key.
        outState.putSerializable("trace", new ArrayList<>(tracePoints));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled, and only the second result must be granted; the length
        // check avoids an index error when fewer than two results come back, such as an empty
        // array.
        if (requestCode == 0 && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            connectLocation();
        }
    }

    /** 201 brings the points chosen in the point list, 214 follows the location settings dialog. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The points are added only when the point list returns RESULT_OK with data; otherwise
        // nothing changes.
        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            for (LatLng point : Map.chosenPoints(data)) {
                addPoint(point);
            }
        } else if (requestCode == 214) {
            // The client is rebuilt after the settings dialog whatever its result code.
            connectLocation();
        }
    }

    /** A marker for the point, and a line from the previous one whose length adds to totalDistance. */
    public void addPoint(LatLng point) {
        // drawPoint gets the stack before the new point is pushed, so its top is still the
        // previous point; pushing first would make the segment run from the point to itself.
        totalDistance += Map.drawPoint(map, tracePoints, point);
        tracePoints.push(point);
        // The elevation mode goes through setMeasureMode so the heights are fetched again for the
        // new point; the other modes only redraw the text.
        if (mode == Map.MeasureMode.ELEVATION) {
            setMeasureMode(this, mode);
        } else {
            updateDisplay();
        }
    }

    /** Removes every point, marker and line, before a file loads and after "delete all". */
    public void reset() {
        if (map != null) {
            map.clear();
        }
        tracePoints.clear();
        totalDistance = 0;
        // A zero pair rather than null, so the text shows zero after a reset.
        elevationResult = new Pair<>(0f, 0f);
        elevationView.clear();
        updateDisplay();
    }

    /** Shows the measurement of the current mode in metric or imperial units. */
    public void updateDisplay() {
        // The profile view takes space only in the elevation mode and is hidden in the area and
        // distance modes.
        elevationView.setVisibility(mode == Map.MeasureMode.ELEVATION ? View.VISIBLE : View.GONE);
        measureText.setText(Map.measurementText(this, mode, tracePoints, totalDistance, elevationResult));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates stop here, so no fix reaches the activity once it is destroyed.
        MapUtils.disconnectLocation(locationClient, this);
        // The timer may never have been created, for example when no ad event has started it.
        if (adTimer != null) {
            adTimer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
