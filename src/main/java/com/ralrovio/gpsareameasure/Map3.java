/*
 * Runs a Google map screen on which the user places points to measure an area, keeping the area
 * and perimeter in step with a point editor view laid over the map. onCreate binds the layout's
 * views to click listeners and restores the saved map type into the four type buttons. When the
 * tracker cannot get a location, onCreate also checks the location settings; it then requests the
 * map asynchronously. onMapReady wires marker and my-location clicks and either loads a coordinate
 * file from a VIEW intent or starts location, the banner ad and a fresh editor through reset().
 * The editor reports each change to onDataChanged, which recomputes area and totalDistance and
 * mirrors the points into pointStack; onSaveInstanceState saves that list and
 * onRestoreInstanceState replays it through addPoint. The camera position is written as
 * "lat#lon#zoom" on destroy and read back when location permission is refused.
 */
package com.ralrovio.gpsareameasure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.utils.CustomEditText;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.listeners.Map3AreaModeClickListener;
import app.measure.core.ConnectCallback;
import app.listeners.Map3PointFileLoader;
import app.listeners.ElevationClickListener;
import app.listeners.FinishActivityClickListener;
import app.listeners.InterstitialManager;
import app.listeners.Map3ResultListener;
import app.listeners.Map3LocationCanceledListener;
import app.listeners.Map3LocationSettingsFailureListener;
import app.listeners.Map3AddCoordinateClickListener;
import app.listeners.Map3DistanceListener;
import app.listeners.Map3Type2Listener;
import app.listeners.Map3Type3Listener;
import app.listeners.Map3UndoListener;
import app.listeners.Map3Type4Listener;
import app.listeners.Map3Type1Listener;
import app.listeners.MapUtils;
import app.listeners.Map3PointListClickListener;
import app.listeners.Map3SearchIconListener;
import app.listeners.Map3SearchEditorListener;
import app.listeners.SelectionConfirmListener;
import app.measure.core.ShareClickListener;
import app.listeners.Map3DetailClickListener;
import app.listeners.ToggleVisibilityClickListener;
import app.listeners.Map3DeleteSelectedClickListener;
import app.db.PointDatabase;
import app.map.route.AreaMeasureView;
import app.map.route.MeasureListener;
import app.map.route.PointEditorView;
import app.geo.MapPoint;
import app.geo.NamedValue;
import app.model.PlaceInfo;
import app.util.GpsLocationTracker;
import app.util.MeasureUtils;
import app.util.UnitPrefs;
import app.style.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Polyline;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Receives callbacks from four sources: the map fragment (onMapReady), the GoogleApiClient
 * (connection callbacks), the fused location provider (onLocationChanged) and the point editor
 * (MeasureListener). Most click listeners built in onCreate are given this activity, and its state
 * is kept in public fields.
 */
public class Map3 extends AppCompatActivity implements OnMapReadyCallback, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, MeasureListener
{
    /**
     * Builds a new request on each call. Updates are registered only when the ACCESS_FINE_LOCATION
     * check returns PackageManager.PERMISSION_GRANTED.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        // The interval and the fastest interval are both 2000 ms, so fixes are requested every two
        // seconds and accepted no faster than that.
        locationRequest.setInterval(2000L);
        locationRequest.setFastestInterval(2000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Only fine location is checked here, but connectLocation builds the client only when
        // coarse and fine are both granted, so this check normally passes.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // Passing this as the LocationListener routes every fix to onLocationChanged.
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(this.locationClient, this.locationRequest, this);
        }
    }

    /**
     * Static, so all instances share it. It is assigned in onMapReady().
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor markerIcon;
    /**
     * Alpha 128 of 255, about half-transparent black.
     */
    public static final int GNSS_TRACE_COLOR = Color.argb(128, 0, 0, 0);

    /**
     * ModeToggleListener moves from AREA to ELEVATION only while this flag is true and MapUtils
     * reports elevation as available.
     */
    public static boolean elevationEnabled = false;
    /**
     * Static and shared by every instance, so onCreate sets its fraction digits again each time (0
     * for area, 2 for distance).
     */
    public static final NumberFormat areaFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * onCreate sets this to true; onRestoreInstanceState then replaces it with the value
     * onSaveInstanceState stored under "metric".
     */
    public static boolean metric = true;
    public static final NumberFormat distanceFormat = NumberFormat.getInstance(Locale.getDefault());

    private static final int GNSS_TRACE_WIDTH = 5;
    /**
     * Zoom level that onLocationChanged moves the camera to on the first fix.
     */
    private static final int GNSS_DEFAULT_ZOOM = 16;

    /**
     * Starts as hybrid, then is replaced by "TYPE_MAP3" from prefs in onCreate and by the DATA
     * extra of request 205 in onActivityResult.
     */
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;
    /**
     * Set to AREA in onCreate and cycled by ModeToggleListener.
     */
    public MeasureMode mode;
    /**
     * The "RATE_AREA_DISTANCE" preferences hold "TYPE_MAP3" and "TYPE_AREA_UNIT"; prefsEditor is
     * created once in onCreate and reused by every unit dialog click.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Loaded in onMapReady and destroyed in onDestroy.
     */
    public AdView adView;
    /**
     * Becomes true right after loadAd is called, not when the ad finishes loading, and decides
     * whether onBackPressed goes through InterstitialManager.
     */
    public boolean adReady;

    public LinearLayout detailShareLayout;
    public LinearLayout moreShareLayout;

    public LinearLayout distanceButton;
    public LinearLayout unitButton;
    public LinearLayout elevationButton;
    public LinearLayout shareButton;

    public TextView areaTextView;
    public TextView areaValue;
    public TextView distanceValue;
    public TextView unitValue;
    public TextView elevationValue;
    public TextView shareLabel;

    public ImageView areaIcon;
    public ImageView distanceIcon;
    public ImageView unitIcon;
    public ImageView elevationIcon;
    public ImageView shareIcon;

    public TextView chooseLabel;
    public TextView hybrid;
    public TextView normal;
    public TextView terrain;
    public TextView satellite;

    public FrameLayout editorArea;

    public LinearLayout areaButton;
    public LinearLayout detailUnitLayout;
    public LinearLayout metricUnitLayout;

    public LinearLayout deleteButton;
    public LinearLayout undoButton;
    public LinearLayout selectButton;
    public LinearLayout detailToolLayout;
    public LinearLayout mapLayout;
    public LinearLayout mapTypeLayout;
    public boolean expanded;

    public LinearLayout saveLayout;
    public LinearLayout loadAreaLayout;

    public ImageView backIcon;
    public TextView pointNameText;

    /**
     * Assigned in onCreateOptionsMenu; its icon follows the chosen map type there and in result
     * 205.
     */
    public MenuItem mapTypeMenuItem;
    public LinearLayout bannerContainer;
    /**
     * Shown from onAdLoaded together with the ad view.
     */
    public RelativeLayout frameLayout;

    /**
     * Chooses whether onMapReady pads the map on the right (true) or at the bottom (false) for the
     * navigation bar.
     */
    public boolean landscapeNavBar;

    public Toolbar toolbar;
    public CustomEditText searchField;

    public ImageView saveIcon;
    public ImageView detailShareIcon;
    public ImageView loadIcon;

    public ImageView saveButton;
    public ImageView pointListButton;

    /**
     * Line handles, emptied with markerStack and pointStack when a file is loaded. pointStack holds
     * the editor's points, refreshed on each change.
     */
    public final Stack<Polyline> polylineStack = new Stack<>();

    /**
     * Null until onMapReady runs, which is why most uses are guarded.
     */
    public com.google.android.gms.maps.GoogleMap map;

    /**
     * Both heights are measured only on KitKat and later; on older versions they stay 0, so the
     * map gets no padding.
     */
    public int statusBarHeight;
    public int navigationBarHeight;

    /**
     * Built once by connectLocation, which skips building while this is non-null; onDestroy
     * disconnects it through MapUtils.
     */
    public com.google.android.gms.common.api.GoogleApiClient locationClient;
    public LocationRequest locationRequest;
    /**
     * Cleared by the first fix that arrives while the camera zoom is 2 or less.
     */
    public boolean firstFix = true;
    public Location lastLocation;

    public GpsLocationTracker locationTracker;
    public com.google.android.gms.location.SettingsClient settingsClient;
    public LocationSettingsRequest locationSettings;
    /**
     * Kept while the permission dialog is open and handed back to connectLocation when fine
     * location is granted.
     */
    public ConnectCallback pendingPermissionCallback;

    public PointDatabase pointDatabase;

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is stored, even those that do not move the camera.
        lastLocation = location;
        // zoom in on the first fix while the camera is still zoomed out
        if(lastLocation != null && this.map.getCameraPosition().zoom <= 2.0F && firstFix)
        {
            // A fix with the camera at zoom 2.0 moves it to zoom 16 and clears the flag; if the
            // user has already zoomed past 2, the flag stays set and the camera is left alone.
            firstFix = false;
            LatLng current = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(current, GNSS_DEFAULT_ZOOM));
        }
    }

    /**
     * Has no members; it is only a non-null callback for connectLocation, which checks nothing but
     * that the callback is not null.
     */
    public class LocationCallback implements ConnectCallback {
    }

    /**
     * Marker handles; like the other stacks, they are emptied when a coordinate file is loaded.
     */
    public final Stack<com.google.android.gms.maps.model.Marker> markerStack = new Stack<>();
    /**
     * A Stack is a Serializable List, which lets onSaveInstanceState store it under "trace" and
     * onRestoreInstanceState iterate it as a List<LatLng>.
     */
    public final Stack<LatLng> pointStack = new Stack<>();
    /**
     * Tracks whether the map's my-location layer is on; the current-location menu item flips it.
     */
    public boolean locationTracking;
    /**
     * Path length from MeasureUtils.computeLength, narrowed to float in onDataChanged.
     */
    public float totalDistance;

    public TextView areaText;

    public PointEditorView pointEditor = null;
    /**
     * Raw area from MeasureUtils.computeArea; dividing it by defaultUnit.value gives the shown
     * figure, so 25000 with a unit value of 10000 shows as 2.500.
     */
    public double area;
    /**
     * Loaded by loadUnits from UnitPrefs key "default_square_unit"; it must be set before
     * refreshAreaText or showAreaText runs, since both dereference it.
     */
    public NamedValue defaultUnit;
    public CustomElevationView elevationView;

    /**
     * reset() removes every shape in these lists from the map before clearing them.
     */
    public List<com.google.android.gms.maps.model.Polygon> overlays;
    public List<Polyline> polylines;

    /**
     * Cycled by ModeToggleListener in the order DISTANCE, AREA, ELEVATION (when allowed) and back
     * to DISTANCE.
     */
    public enum MeasureMode {DISTANCE, AREA, ELEVATION}

    /**
     * Static entry point that forwards to the instance method, used from the my-location button
     * handler.
     */
    public static void connectLocationFor(Map3 map, ConnectCallback cont) {
        map.connectLocation(cont);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle state) {
        // A BadParcelableException thrown by super.onCreate is swallowed, so setup goes on with
        // the layout and views as normal.
        try {
            super.onCreate(state);
        } catch (BadParcelableException e) { }
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_map_area);

        // Both lists must exist before onMapReady() runs, because it iterates and clears them.
        overlays = new ArrayList<>();
        polylines = new ArrayList<>();

        bannerContainer = findViewById(R.id.banner_container);
        frameLayout = findViewById(R.id.frg_layout);
        adView = findViewById(R.id.adView);

        // loadUnits comes before any area text is drawn, because refreshAreaText divides by
        // defaultUnit.value.
        prefs = getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        loadUnits();
        hybrid = findViewById(R.id.tv_hydrid);
        terrain = findViewById(R.id.tv_terrain);
        normal = findViewById(R.id.tv_normal);
        satellite = findViewById(R.id.tv_satallite);

        // A missing key leaves the hybrid default in place.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        // The saved type picks which of the four buttons gets the selected background and white
        // text, while the other three get the normal style and black text; a value other than the
        // four types leaves all buttons in their layout state.
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            hybrid.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.rec_btn_selected));
            hybrid.setTextColor(ContextCompat.getColor(Map3.this, R.color.white));
            terrain.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            terrain.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            normal.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            normal.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            satellite.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            satellite.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
        } else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            hybrid.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            hybrid.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            terrain.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            terrain.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            normal.setTextColor(ContextCompat.getColor(Map3.this, R.color.white));
            normal.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.rec_btn_selected));
            satellite.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            satellite.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
        } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            hybrid.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            hybrid.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            terrain.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            terrain.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            normal.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            normal.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            satellite.setTextColor(ContextCompat.getColor(Map3.this, R.color.white));
            satellite.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.rec_btn_selected));
        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            hybrid.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            hybrid.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            terrain.setTextColor(ContextCompat.getColor(Map3.this, R.color.white));
            terrain.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.rec_btn_selected));
            normal.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            normal.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
            satellite.setTextColor(ContextCompat.getColor(Map3.this, R.color.black_color));
            satellite.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.reg_normal_btn));
        }
        // Each type button gets its own listener bound to this activity.
        hybrid.setOnClickListener(new Map3Type4Listener(this));
        normal.setOnClickListener(new Map3Type1Listener(this));
        satellite.setOnClickListener(new Map3Type2Listener(this));
        terrain.setOnClickListener(new Map3Type3Listener(this));

        // control bar
        deleteButton = findViewById(R.id.ll_delete);
        undoButton = findViewById(R.id.ll_undo);
        selectButton = findViewById(R.id.ll_select);
        detailToolLayout = findViewById(R.id.ll_detail_tool);
        mapLayout = findViewById(R.id.ll_map);
        mapTypeLayout = findViewById(R.id.ll_type_maps);
        chooseLabel = findViewById(R.id.tv_choose);

        chooseLabel.setTextColor(ContextCompat.getColor(Map3.this, R.color.cl_menu_street));
        chooseLabel.setVisibility(View.GONE);
        detailToolLayout.setVisibility(View.GONE);
        mapTypeLayout.setVisibility(View.GONE);

        undoButton.setOnClickListener(new Map3UndoListener(this));
        selectButton.setOnClickListener(new SelectionConfirmListener(this));
        mapLayout.setOnClickListener(new ToggleVisibilityClickListener(this));

        pointDatabase = new PointDatabase(this);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu inflates its menu into it.
        setSupportActionBar(toolbar);
        backIcon = toolbar.findViewById(R.id.img_back);
        backIcon.setOnClickListener(new FinishActivityClickListener(this));

        searchField = toolbar.findViewById(R.id.et_search);
        // The search field answers both a tap on its drawable and the keyboard's editor action.
        searchField.setDrawableClickListener(new Map3SearchIconListener(this));
        searchField.setOnEditorActionListener(new Map3SearchEditorListener(this));

        // Container that reset() empties and fills with a new AreaMeasureView.
        editorArea = findViewById(R.id.editor_area);
        pointNameText = findViewById(R.id.point_name);

        areaTextView = findViewById(R.id.txt_area);
        areaTextView.setVisibility(View.GONE);
        areaValue = findViewById(R.id.tv_area);
        distanceValue = findViewById(R.id.tv_distance);
        unitValue = findViewById(R.id.tv_unit);
        elevationValue = findViewById(R.id.tv_elevation);
        shareLabel = findViewById(R.id.tv_share);
        areaIcon = findViewById(R.id.img_area);
        distanceIcon = findViewById(R.id.img_distance);
        unitIcon = findViewById(R.id.img_unit);
        elevationIcon = findViewById(R.id.img_elevation);
        shareIcon = findViewById(R.id.img_share);
        areaButton = findViewById(R.id.ll_area);

        detailUnitLayout = findViewById(R.id.ll_detail_unit);
        metricUnitLayout = findViewById(R.id.ll_metric_unit);
        saveLayout = findViewById(R.id.ll_save);
        loadAreaLayout = findViewById(R.id.ll_load_area);
        detailShareLayout = findViewById(R.id.ll_detail_share);
        moreShareLayout = findViewById(R.id.ll_more_share);
        moreShareLayout.setVisibility(View.GONE);
        detailUnitLayout.setVisibility(View.GONE);
        metricUnitLayout.setVisibility(View.GONE);

        saveButton = findViewById(R.id.btn_save_point);
        pointListButton = findViewById(R.id.btn_point_list);
        // The point list button starts hidden and is tinted white for when it is shown.
        pointListButton.setVisibility(View.GONE);
        pointListButton.setColorFilter(ContextCompat.getColor(Map3.this, R.color.white));
        saveButton.setOnClickListener(new Map3AddCoordinateClickListener(this));
        pointListButton.setOnClickListener(new Map3PointListClickListener(this));
        saveIcon = findViewById(R.id.img_save);
        detailShareIcon = findViewById(R.id.img_dt_share);
        loadIcon = findViewById(R.id.img_load);

        AppUtils.tintMap3Image(Map3.this, R.color.white, saveIcon);
        AppUtils.tintMap3Image(Map3.this, R.color.white, detailShareIcon);
        AppUtils.tintMap3Image(Map3.this, R.color.white, loadIcon);
        areaButton.setOnClickListener(new Map3AreaModeClickListener(this));

        // The area button starts in its selected look, matching the AREA mode set further down.
        AppUtils.setMap3Text(Map3.this, R.color.colorPrimary, areaValue);
        AppUtils.tintMap3Image(Map3.this, R.color.white, areaIcon);
        areaIcon.setBackground(ContextCompat.getDrawable(Map3.this, R.drawable.oval_erea_selected));

        distanceButton = findViewById(R.id.ll_distance);
        distanceButton.setOnClickListener(new Map3DistanceListener(this));
        unitButton = findViewById(R.id.ll_unit);
        unitButton.setOnClickListener(new Map3DetailClickListener(this));
        elevationButton = findViewById(R.id.ll_elevation);

        elevationButton.setOnClickListener(new ElevationClickListener(this));

        shareButton = findViewById(R.id.ll_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationTracker = new GpsLocationTracker(this);

        // Only when the tracker reports it cannot get a location: a settings check is built from
        // one high-accuracy request, and its task's success, failure and cancel outcomes go to
        // three listeners, the failure listener running on the main thread.
        if (! locationTracker.canGetLocation) {
            ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
            LocationRequest request = new LocationRequest();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            requests.add(request);
            locationSettings = new LocationSettingsRequest(requests, true, false, null);

            settingsClient = com.google.android.gms.location.LocationServices.getSettingsClient(this);
            com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> settingsTask = settingsClient.checkLocationSettings(locationSettings);
            settingsTask.addOnSuccessListener(new Map3ResultListener(this));
            Map3LocationSettingsFailureListener failureListener = new Map3LocationSettingsFailureListener(this);
            settingsTask.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);
            settingsTask.addOnCanceledListener(new Map3LocationCanceledListener(this));
        }

        // Found before refreshAreaText runs, since that method hides it.
        elevationView = this.findViewById(R.id.elevationsview);

        areaFormat.setMaximumFractionDigits(0);
        distanceFormat.setMaximumFractionDigits(2);
        getSharedPreferences("settings", MODE_PRIVATE);
        // Whatever a previous instance left in the static flag is overwritten here.
        metric = true;

        final View overlay = findViewById(R.id.topCenterOverlay);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, so map is still null for the rest of onCreate.
        mapFragment.getMapAsync(this);

        areaText = findViewById(R.id.distance);
        // Runs while area is 0, so the text starts as a zero area in the default unit.
        refreshAreaText();
        areaText.setOnClickListener(new ModeToggleListener(this));

        deleteButton.setOnClickListener(new Map3DeleteSelectedClickListener(this));

        // The mode is set after the first refresh; the text is the same in every mode, so the
        // second refresh draws it again.
        this.mode = MeasureMode.AREA;
        refreshAreaText();

        // Moves the top overlay down by the status bar height plus 10 px so it sits below the
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = MapUtils.getStatusBarHeight(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
            params.setMargins(0, statusBarHeight + 10, 0, 0);
            overlay.setLayoutParams(params);

            // Holds the navigation bar height, which onMapReady() passes to the map together with
            // statusBarHeight.
            navigationBarHeight = MapUtils.getNavigationBarHeight(this);

            // getRealMetrics includes the system bars while getMetrics does not; in landscape, a
            // real width of 2340 px against a usable 2214 px leaves 126 px, so the navigation bar
            // is on the side.
            DisplayMetrics metrics = new DisplayMetrics();
            DisplayMetrics realMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

            // in landscape the navigation bar takes width instead of height
            landscapeNavBar = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    realMetrics.widthPixels - metrics.widthPixels > 0);
            FrameLayout.LayoutParams elevationViewParams = (FrameLayout.LayoutParams) elevationView.getLayoutParams();
            elevationView.setLayoutParams(elevationViewParams);
        }

        // Applied here only if the map already exists; otherwise onMapReady() applies mapType once the map
        // arrives.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        if (this.map != null) {
            map.setMapType(mapType);
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.map = googleMap;
        // Static icon set on every map ready, so all instances share the latest descriptor.
        markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker);

        // Reads "mapView" from the "settings" preferences (normal if missing) and writes it back
        // unchanged; on the usual path setMapType(mapType) replaces it straight after, so only the
        // file-view path keeps this type.
        int savedMapType = getSharedPreferences("settings", MODE_PRIVATE).getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);
        if (this.map != null) {
            map.setMapType(savedMapType);
        }
        getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("mapView", savedMapType).commit();

        // Tapping an existing marker adds its position as another point; returning true consumes
        // the tap, so the map's default marker behaviour does not run.
        this.map.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker mapMarker) {
                addPoint(mapMarker.getPosition());
                return true;
            }
        });

        // Returning true consumes the click, so the map does not run its own move to the user's
        // location; instead the location client is connected.
        this.map.setOnMyLocationButtonClickListener(new com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                connectLocationFor(Map3.this, new LocationCallback());
                return true;
            }
        });

        // The map's padding keeps its controls clear of the status bar at the top and of the
        // navigation bar on the side or at the bottom.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (landscapeNavBar)
                map.setPadding(0, statusBarHeight, navigationBarHeight, 0);
            else
                map.setPadding(0, statusBarHeight, 0, navigationBarHeight);
        }

        // opened to view a coordinate file
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // Returns early, so the map type and the ad are not set up on this path; the loader's
            // reset() sets up the point editor. adReady stays false, and onBackPressed then
            // finishes directly.
            Map3PointFileLoader.loadCoordinatesFromFile(getIntent().getData(), this);
            return;
        }

        this.map.setMapType(mapType);
        this.map.getUiSettings().a(true);
        this.map.getUiSettings().b(true);
        this.map.getUiSettings().c(true);
        // An empty but non-null callback, which is all connectLocation needs to build the location
        // client.
        connectLocation(new ConnectCallback() {
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the ad view is shown only from onAdLoaded.
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Map3.this.adView.setVisibility(View.VISIBLE);
                Map3.this.frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Map3.this.adView.setVisibility(View.GONE);
            }
        });
        adReady = true;

        // Must run after map is assigned, because reset() hands this.map to the new editor as its
        // map listener.
        reset();
    }

    @Override
    public void onDataChanged() {
        // Everything is recomputed from the editor's full point list on each change, so area and
        // totalDistance always match what the editor holds.
        if (pointEditor != null) {
            final List<MapPoint> points = pointEditor.getPoints();
            area = MeasureUtils.computeArea(points);
            totalDistance = (float) MeasureUtils.computeLength(points, true);
            // Cleared and refilled in the editor's order, so pointStack mirrors the editor after
            // every change and can be saved as the trace.
            pointStack.clear();
            for (MapPoint m : points) {
                pointStack.push(new LatLng(m.latitude, m.longitude));
            }
            showAreaText();
            // The label is copied only for an index above 0; in both branches the name view stays
            // hidden.
            int index = pointEditor.getSelectedIndex();
            if (index > 0) {
                MapPoint m = pointEditor.getPoints().get(index);
                pointNameText.setVisibility(View.GONE);
                pointNameText.setText(m.label);
            } else {
                pointNameText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSelectionChanged(int i) {
    }

    public void loadUnits() {
        // Reads the unit codes from UnitPrefs; only the square unit is kept, as defaultUnit.
        UnitPrefs unitPrefs = UnitPrefs.getInstance(this);
        unitPrefs.getUnit("default_linear_unit");
        defaultUnit = unitPrefs.getUnit("default_square_unit");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 returns a list of points, 205 a map type and 214 a return to connecting
        // location.
        switch (requestCode) {
            case 201:
                if (resultCode == RESULT_OK && data != null) {

                    // The POINT extra is read as a serialized ArrayList of PlaceInfo.
                    ArrayList<PlaceInfo> placeInfos = (ArrayList<PlaceInfo>) data.getSerializableExtra("POINT");
                    int num = placeInfos.size();
                    // An empty list leaves the map and the editor as they are.
                    if (num > 0) {

                        // map.clear() removes every marker and shape from the map, and reset()
                        // then gives a fresh editor with area 0.
                        if (this.map != null)
                            map.clear();
                        reset();
                        // Each entry's description is parsed as latitude and its note as longitude
                        // with Double.valueOf, then added in list order.
                        for (int i = 0; i < num; i++)
                            addPoint(new LatLng(Double.valueOf(placeInfos.get(i).description), Double.valueOf(placeInfos.get(i).note)));
                    }
                }
                break;

            case 205:
                if (resultCode == RESULT_OK && data != null) {

                    // A missing extra gives 0. That matches none of the icon branches but is still
                    // passed to map.setMapType. The new type is not written to "TYPE_MAP3".
                    mapType = data.getIntExtra("DATA", 0);
                    if (this.map != null) {
                        if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                            mapTypeMenuItem.setIcon(R.drawable.ic_satellite_black_24dp);
                        } else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                            mapTypeMenuItem.setIcon(R.drawable.ic_map_black_24dp);
                        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
                            mapTypeMenuItem.setIcon(R.drawable.ic_terrain_black_24dp);
                        } else if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
                            mapTypeMenuItem.setIcon(R.drawable.ic_google_maps_black_24dp);
                        }
                        map.setMapType(mapType);
                    }
                }
                break;
            case 214:
                // connectLocation builds a client only while none exists, so this has an effect
                // only if no client was built before.
                connectLocation(new ConnectCallback() {
                    }
                );
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 0 matches the request made in connectLocation, whose array order puts coarse at
            // index 0 and fine at index 1.
            case 0: {

                // The second result is fine location, which connectLocation needs as well.
                if (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    connectLocation(pendingPermissionCallback);
                } else {
                    // Without fine location, the camera falls back to the position onDestroy
                    // saved.
                    SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                    String lastPos = settings.getString("lastLocation", null);

                    // A value such as "48.2#16.37#15.0" splits into three tokens (latitude,
                    // longitude, zoom); any other token count is skipped.
                    if (lastPos != null && lastPos.contains("#")) {
                        String[] tokens = lastPos.split("#");
                        try {
                            if (tokens.length == 3) {
                                double lat = Double.parseDouble(tokens[0]);
                                double lon = Double.parseDouble(tokens[1]);
                                float zoom = Float.parseFloat(tokens[2]);
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
                            }
                        } catch (NumberFormatException e) {
                            // A token that does not parse leaves the camera where it is.
                            e.printStackTrace();
                        }
                    }

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Cycles the measure mode when the area text is tapped: DISTANCE goes to AREA; AREA goes to
     * ELEVATION when elevation is available and enabled and to DISTANCE otherwise; ELEVATION goes
     * to DISTANCE.
     */
    public class ModeToggleListener implements View.OnClickListener {
        public final Map3 activity;

        public ModeToggleListener(Map3 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            MeasureMode newMode = MeasureMode.DISTANCE;
            if (activity.mode == MeasureMode.DISTANCE) {
                newMode = MeasureMode.AREA;
            } else if (activity.mode == MeasureMode.AREA
                    && MapUtils.isElevationAvailable(activity) && elevationEnabled) {
                newMode = MeasureMode.ELEVATION;
            }
            activity.mode = newMode;
            // refreshAreaText hides the elevation view and redraws the area text after every
            // switch.
            activity.refreshAreaText();
        }
    }

    /**
     * Both coarse and fine location must be granted for this to return true.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With permission, a non-null callback and no client yet, builds a GoogleApiClient for
     * LocationServices and connects it; a null callback does nothing. Without permission on
     * Android M or later, the callback is stored and both permissions are requested with code 0;
     * below M nothing happens.
     */
    public final void connectLocation(ConnectCallback cont) {
        if(hasLocationPermission())
        {
            if ((cont != null) && (locationClient == null)) {
                // Building and assigning happen under the activity's lock.
                synchronized (this) {
                    com.google.android.gms.common.api.GoogleApiClient.Builder builder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
                    builder.addConnectionCallbacks(this);
                    builder.addOnConnectionFailedListener(this);
                    builder.addApi(com.google.android.gms.location.LocationServices.API);
                    locationClient = builder.build();
                    // Connecting is asynchronous; onConnected then registers for location updates.
                    locationClient.connect();
                }

            }
        } else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                pendingPermissionCallback = cont;
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onBackPressed() {

        // If adReady is set, InterstitialManager takes over; the activity finishes directly when
        // no ad is available, and any other outcome is left to the manager.
        if (adReady) {
            InterstitialManager.getInstance().show(new InterstitialManager.AdDismissListener() {
                @Override
                public void onAdUnavailable() {
                    Map3.this.finish();
                }
            }, this);
        }
        else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_current_dots, menu);
        // The map type menu icon is chosen from the current mapType; a value other than the four
        // types keeps the menu's own icon.
        mapTypeMenuItem = menu.findItem(R.id.action_type_map);
        if (mapType == GoogleMap.MAP_TYPE_HYBRID)
            mapTypeMenuItem.setIcon(R.drawable.ic_google_maps_black_24dp);
        else if (mapType == GoogleMap.MAP_TYPE_SATELLITE)
            mapTypeMenuItem.setIcon(R.drawable.ic_satellite_black_24dp);
        else if (mapType == GoogleMap.MAP_TYPE_NORMAL)
            mapTypeMenuItem.setIcon(R.drawable.ic_map_black_24dp);
        else if (mapType == GoogleMap.MAP_TYPE_TERRAIN)
            mapTypeMenuItem.setIcon(R.drawable.ic_terrain_black_24dp);

        // Reapplies the type if the map is ready by the time the menu is built.
        if (this.map != null) {
            map.setMapType(mapType);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is disconnected before the camera is saved.
        MapUtils.disconnectLocation(locationClient, this);
        if (this.map != null) {
            CameraPosition camera = this.map.getCameraPosition();
            if (camera != null) {
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                // The doubles and the float are joined with "#" using Java's locale-independent
                // number text, for example "51.5#-0.12#15.0", which is what
                // onRequestPermissionsResult splits and parses again.
                settings.edit()
                        .putString("lastLocation", camera.target.latitude + "#" + camera.target.longitude + "#" + camera.zoom)
                        .commit();
            }
        }
        if (adView != null)
            adView.destroy();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.acction_current:
                // Toggles the map's my-location layer each time the item is picked, and only when
                // map exists and both permissions are granted.
                if (map != null && hasLocationPermission()) {
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)) {
                        if (!locationTracking) {
                            locationTracking = true;
                            map.setMyLocationEnabled(true);
                        } else {
                            locationTracking = false;
                            map.setMyLocationEnabled(false);
                        }
                    }
                }
                break;

            case R.id.action_type_map:
                // The chosen type comes back in onActivityResult under request code 205.
                startActivityForResult(new Intent(Map3.this, SettingsTypeMapActivity.class), 205);
                break;

            case R.id.action_units: {
                // Shows a dialog of six area units with one radio checked from "TYPE_AREA_UNIT": 0
                // checks m2, 1 ha, 2 km2, 3 ft2, 4 yd2 and 5 ac.
                final AlertDialog dialog;

                AlertDialog.Builder builder = new AlertDialog.Builder(Map3.this);
                View v = LayoutInflater.from(Map3.this).inflate(R.layout.dialog_settings_area_units, null);
                builder.setView(v);
                final RadioButton km2 = (RadioButton) v.findViewById(R.id.rad_km2);
                final RadioButton m2 = (RadioButton) v.findViewById(R.id.rad_m2);
                final RadioButton ft2 = (RadioButton) v.findViewById(R.id.rad_ft2);
                final RadioButton yd2 = (RadioButton) v.findViewById(R.id.rad_yd2);
                final RadioButton ha = (RadioButton) v.findViewById(R.id.rad_ha);
                final RadioButton ac = (RadioButton) v.findViewById(R.id.rad_ac);
                ImageView close = (ImageView) v.findViewById(R.id.img_close);
                dialog = builder.create();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // With no saved code, 0 and so the m2 radio is checked; a code above 5 checks
                // none.
                int position = prefs.getInt("TYPE_AREA_UNIT", 0);
                if (position == 0) {
                    km2.setChecked(false);
                    m2.setChecked(true);
                    ft2.setChecked(false);
                    yd2.setChecked(false);
                    ha.setChecked(false);
                    ac.setChecked(false);
                } else if (position == 2) {
                    km2.setChecked(true);
                    m2.setChecked(false);
                    ft2.setChecked(false);
                    yd2.setChecked(false);
                    ha.setChecked(false);
                    ac.setChecked(false);
                } else if (position == 3) {
                    km2.setChecked(false);
                    m2.setChecked(false);
                    ft2.setChecked(true);
                    yd2.setChecked(false);
                    ha.setChecked(false);
                    ac.setChecked(false);
                } else if (position == 4) {
                    km2.setChecked(false);
                    m2.setChecked(false);
                    ft2.setChecked(false);
                    yd2.setChecked(true);
                    ha.setChecked(false);
                    ac.setChecked(false);
                } else if (position == 1) {
                    km2.setChecked(false);
                    m2.setChecked(false);
                    ft2.setChecked(false);
                    yd2.setChecked(false);
                    ha.setChecked(true);
                    ac.setChecked(false);
                } else if (position == 5) {
                    km2.setChecked(false);
                    m2.setChecked(false);
                    ft2.setChecked(false);
                    yd2.setChecked(false);
                    ha.setChecked(false);
                    ac.setChecked(true);
                }
                // Each radio click writes its code to both "TYPE_AREA_UNIT" and UnitPrefs'
                // "default_square_unit", commits, then calls loadUnits and showAreaText so the
                // area is redrawn in the new unit.
                km2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        km2.setChecked(true);
                        dialog.dismiss();
                        // The km2 radio stores code 2, matching the branch that checks it when the
                        // dialog opens.
                        Map3.this.prefsEditor.putInt("TYPE_AREA_UNIT", 2);
                        Map3.this.prefsEditor.commit();
                        UnitPrefs.getPreferences(Map3.this).edit().putInt("default_square_unit", 2).commit();
                        loadUnits();
                        showAreaText();
                    }
                });
                m2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m2.setChecked(true);
                        dialog.dismiss();
                        Map3.this.prefsEditor.putInt("TYPE_AREA_UNIT", 0);
                        Map3.this.prefsEditor.commit();
                        UnitPrefs.getPreferences(Map3.this).edit().putInt("default_square_unit", 0).commit();
                        loadUnits();
                        showAreaText();
                    }
                });
                yd2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yd2.setChecked(true);
                        dialog.dismiss();
                        Map3.this.prefsEditor.putInt("TYPE_AREA_UNIT", 4);
                        Map3.this.prefsEditor.commit();
                        UnitPrefs.getPreferences(Map3.this).edit().putInt("default_square_unit", 4).commit();
                        loadUnits();
                        showAreaText();
                    }
                });
                ft2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ft2.setChecked(true);
                        dialog.dismiss();
                        Map3.this.prefsEditor.putInt("TYPE_AREA_UNIT", 3);
                        Map3.this.prefsEditor.commit();
                        UnitPrefs.getPreferences(Map3.this).edit().putInt("default_square_unit", 3).commit();
                        loadUnits();
                        showAreaText();
                    }
                });
                ha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ha.setChecked(true);
                        dialog.dismiss();
                        // The ha radio stores code 1.
                        Map3.this.prefsEditor.putInt("TYPE_AREA_UNIT", 1);

                        Map3.this.prefsEditor.commit();
                        UnitPrefs.getPreferences(Map3.this).edit().putInt("default_square_unit", 1).commit();
                        loadUnits();
                        showAreaText();
                    }
                });
                ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ac.setChecked(true);
                        dialog.dismiss();
                        // The ac radio stores code 5.
                        Map3.this.prefsEditor.putInt("TYPE_AREA_UNIT", 5);

                        Map3.this.prefsEditor.commit();
                        UnitPrefs.getPreferences(Map3.this).edit().putInt("default_square_unit", 5).commit();
                        loadUnits();
                        showAreaText();
                    }
                });

                dialog.show();
                break;
            }
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Null-guarded, because onCreate can call it before areaText is found; besides setting the
     * text it hides the elevation view.
     */
    public void refreshAreaText() {
        if (areaText != null) {
            elevationView.setVisibility(View.GONE);
            areaText.setText(getString(R.string._area) + ": " + formatArea(area / defaultUnit.value, defaultUnit) + defaultUnit.name);
        }
    }

    public final String formatArea(double v, NamedValue units) {
        // Uses Locale.US whatever the device locale, so output has a dot for decimals and commas
        // for grouping.
        final DecimalFormat fmt = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

        // Units with value 1 or less show whole numbers, so 1234.6 shows as "1,235"; larger units
        // show exactly three decimals, so 2.5 shows as "2.500".
        if (units.value <= 1.0) {
            fmt.setMaximumFractionDigits(0);
        } else {
            fmt.setMaximumFractionDigits(3);
            fmt.setMinimumFractionDigits(3);
        }

        return fmt.format(v);
    }

    /**
     * Draws the same text as refreshAreaText but with no null check and without hiding the
     * elevation view; areaText must already be found.
     */
    public void showAreaText() {
        areaText.setText(getString(R.string._area) + ": " + formatArea(area / defaultUnit.value, defaultUnit)
                + defaultUnit.name);
    }

    /**
     * Hands latLng to the point editor, whose points are the area that is shown, saved and kept.
     */
    public void addPoint(LatLng latLng) {
        // pointEditor must exist, so calls before onMapReady's reset() would fail.
        pointEditor.addPoint(latLng);
    }

    /**
     * Empties the editor before a file's points are drawn: the area goes back to 0 and a new editor
     * starts with no points and no undo history.
     */
    public void reset() {
        area = 0;
        // Drops the handles from an earlier call before the editor is rebuilt, so a repeated
        // call leaves no old items on the map.
        for (Polyline p : polylines) {
            p.remove();
        }
        polylines.clear();

        for (com.google.android.gms.maps.model.Polygon overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();

        // The old editor is detached from the map before its view is removed.
        if (pointEditor != null) {
            pointEditor.setMapListener(null);
        }
        editorArea.removeAllViews();

        // The new editor fills editorArea (MATCH_PARENT for both sizes). It receives the map
        // and this activity as data listener only after it has been added.
        pointEditor = new AreaMeasureView(this);
        editorArea.addView(pointEditor);
        pointEditor.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        pointEditor.setMapListener(this.map);
        pointEditor.setDataChangeListener(this);
    }

    /**
     * Rebuilds the trace through addPoint once the map is ready, in a new editor, so the points and
     * totalDistance are recreated rather than copied. This runs after onCreate and overrides the
     * metric it forced to true. Any exception is logged, and the points added before it stay on the
     * map.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A second map-ready callback is queued, so the trace is replayed only once the map
        // exists.
        super.onRestoreInstanceState(savedInstanceState);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        try {
            // The points are added to a freshly reset editor, and each addPoint triggers
            // onDataChanged, which rebuilds pointStack, area and totalDistance.
            metric = savedInstanceState.getBoolean("metric");
            reset();
            for (LatLng p : (List<LatLng>) savedInstanceState.getSerializable("trace")) {
                addPoint(p);
            }
            // If no map existed at save time, the position keys are missing, Bundle returns 0 for
            // each, and the camera moves to latitude 0, longitude 0 at zoom 0.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")),
                    savedInstanceState.getFloat("position-zoom")));

        } catch (Exception e) {
            e.printStackTrace();
        }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The trace is pointStack, the copy of the editor's points that onDataChanged keeps
        // current.
        outState.putSerializable("trace", pointStack);
        outState.putBoolean("metric", metric);
        // Camera keys are written only when the map exists.
        if (this.map != null) {
            outState.putDouble("position-lon", map.getCameraPosition().target.longitude);
            outState.putDouble("position-lat", map.getCameraPosition().target.latitude);
            outState.putFloat("position-zoom", map.getCameraPosition().zoom);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
