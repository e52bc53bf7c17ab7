/*
 * Runs a screen where the user builds an area on a Google map from coordinates, sees its size in a
 * chosen unit, and keeps the points across rotation and restarts. onCreate wires the views and
 * listeners, and getMapAsync later leads to onMapReady. onMapReady loads points either from a
 * viewed file or from the "POINT" list of the launching intent, into a fresh AreaMeasureView that
 * reset() creates. The editor reports changes through onDataChanged, which recomputes totalArea
 * and totalDistance, copies the points into pointStack and redraws the area text. Location access
 * runs through requestLocationAccess, a GoogleApiClient and onConnected, while camera, map type
 * and unit choices are kept in shared preferences.
 */
package com.ralrovio.gpsareameasure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrovio.gpsareameasure.utils.CustomEditText;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.listeners.MapAddCoordinateSearchEditorListener;
import app.listeners.AddCoordinateType1Listener;
import app.listeners.AddCoordinateType4Listener;
import app.listeners.AddLocationListener;
import app.listeners.MapAddCoordinateAreaModeClickListener;
import app.listeners.CloseActivityClickListener;
import app.listeners.MapAddCoordinateSearchIconListener;
import app.listeners.MapAddCoordinateDistanceModeClickListener;
import app.listeners.MapAddCoordinateElevationModeClickListener;
import app.listeners.MapAddCoordinateLocationCanceledListener;
import app.listeners.MapAddCoordinateLocationSettingsFailureListener;
import app.listeners.MapAddCoordinateShareClickListener;
import app.listeners.MapAddCoordinateType2ClickListener;
import app.listeners.MapAddCoordinateType3ClickListener;
import app.listeners.CoordinateToggleListener;
import app.listeners.MapUtils;
import app.listeners.MapAddCoordinatePointListClickListener;
import app.gps.area.PermissionCallback;
import app.listeners.MapAddCoordinatePointFileLoader;
import app.listeners.RemoveSelectedClickListener;
import app.listeners.MapAddCoordinateSuccessListener;
import app.listeners.MapAddCoordinateConfirmListener;
import app.listeners.ShowAreaPanelListener;
import app.listeners.MapAddCoordinateUndoClick;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Implements the map-ready, GoogleApiClient connection and location-update callbacks itself, so
 * Play services calls onMapReady, onConnected, onConnectionSuspended, onConnectionFailed and
 * onLocationChanged here. MeasureListener lets the area editor report onDataChanged and
 * onSelectionChanged to this activity.
 */
public class MapAddCoordinateActivity extends AppCompatActivity implements com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener, MeasureListener {
    /**
     * Set only in onCreate, when the GPS tracker reports that it cannot get a location; it checks
     * the high-accuracy request held in mLocationSettingsRequest.
     */
    public com.google.android.gms.location.SettingsClient mSettingsClient;
    public LocationSettingsRequest mLocationSettingsRequest;
    /**
     * reset() empties this container and refills it with a new AreaMeasureView, which then becomes
     * drawingView.
     */
    public FrameLayout editorArea;
    /**
     * onDataChanged writes the selected point's label here, though both of its branches keep the
     * view hidden.
     */
    public TextView pointNameView;
    public LinearLayout deleteLayout;
    public LinearLayout undoLayout;
    public LinearLayout selectLayout;
    public LinearLayout mapLayout;
    public LinearLayout distanceLayout;
    public LinearLayout unitLayout;
    public LinearLayout elevationLayout;
    public LinearLayout shareLayout;
    public TextView areaTextView;
    /**
     * Stays null until near the end of onCreate, where it is set to AREA; after that
     * ModeToggleListener cycles it.
     */
    public MeasureMode measureMode;
    public ImageView areaIcon, distanceIcon, unitIcon, elevationIcon, shareIcon;
    public TextView areaLabel, distanceLabel, unitLabel, elevationLabel, shareLabel;
    /**
     * Created once, lazily, by requestLocationAccess when permission is held, and handed to
     * MapUtils for disconnection in onDestroy.
     */
    public com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Latest fix from onLocationChanged; null until the first update arrives.
     */
    public Location lastLocation;
    public LocationRequest locationRequest;
    /**
     * Toggled by the current-location menu item, and follows whether the map's my-location layer
     * was last switched on or off.
     */
    public boolean locationTracking;
    /**
     * Cleared by the first onLocationChanged call that recenters the camera, so later fixes never
     * move the camera again.
     */
    public boolean firstLocationFix = true;
    public boolean hasChanges;
    public boolean coordinateVisible, addingPoint, selectionMode;
    public Toolbar toolbar;
    public CustomEditText searchField;
    public GpsLocationTracker gpsHelper;
    public LinearLayout areaLayout;
    public LinearLayout unitDetailLayout;
    public LinearLayout metricUnitLayout;
    public LinearLayout saveLayout;
    public LinearLayout loadLayout;
    public LinearLayout detailShareLayout;
    public LinearLayout moreShareLayout;
    public ImageView saveIcon, detailShareIcon, loadIcon;
    public ImageView backButton;
    /**
     * Editor over prefs, kept for the activity's life; the unit dialog writes "TYPE_AREA_UNIT"
     * through it and commits synchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    public ImageView pointListButton;
    public ImageView savePointButton;
    public TextView hiddenAreaText;
    public boolean landscapeWithNavBar;
    public static final int semiTransparentBlack = 0x80000000;

    /**
     * Preferences file "RATE_AREA_DISTANCE", which holds the "TYPE_MAP3" map type and the
     * "TYPE_AREA_UNIT" code; camera data and "mapView" go to a separate "settings" file.
     */
    public SharedPreferences prefs;
    /**
     * Status bar and navigation bar heights in pixels, read from MapUtils. They are filled only on
     * KITKAT and later, and they set the overlay margin and the map padding.
     */
    public int topInset, bottomInset;
    public TextView normalButton, satelliteButton, terrainButton, hybridButton;
    public TextView chooseText;
    /**
     * Both formats are static and shared by every instance, so the limits onCreate sets on them (0
     * and 2 maximum fraction digits) apply to every user of these objects after the first
     * creation.
     */
    public static final NumberFormat noDecimalFormat = NumberFormat.getInstance(Locale.getDefault());
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
    public CustomElevationView elevationView;
    /**
     * Request codes matched in onActivityResult: one for a returned point list, and one for a map
     * type picked in SettingsTypeMapActivity.
     */
    private static final int REQUEST_LOAD_POINTS = 201;
    private static final int REQUEST_CHANGE_MAPTYPE = 205;
    /**
     * Static, so it is shared across instances; onCreate forces it to true, and
     * onRestoreInstanceState reads it back from the "metric" key.
     */
    public static boolean metricUnits = true;
    public LinearLayout detailToolLayout;
    public LinearLayout mapTypesLayout;
    public PointDatabase pointDatabase;
    /**
     * Starts empty in onCreate; onMapReady replaces it with the "POINT" extra of the launching
     * intent.
     */
    public ArrayList<PlaceInfo> pointList;
    /**
     * Holds the callback between requestPermissions and onRequestPermissionsResult, which passes
     * it back into requestLocationAccess when fine location is granted.
     */
    public PermissionCallback pendingPermissionCallback;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // A BadParcelableException raised while the superclass restores saved state is swallowed,
        // so the layout and listeners below are still set up.
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
        }
        setContentView(R.layout.activity_map_add_coordinate);
        prefs = getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE); // 0: private
        prefsEditor = prefs.edit();
        // areaUnit must be loaded before updateAreaDisplay runs further down, because the area
        // text divides by areaUnit.value and appends its name.
        loadUnitPreferences();
        pointList = new ArrayList<>();
        hybridButton = (TextView) findViewById(R.id.tv_hydrid);
        terrainButton = (TextView) findViewById(R.id.tv_terrain);
        normalButton = (TextView) findViewById(R.id.tv_normal);
        satelliteButton = (TextView) findViewById(R.id.tv_satallite);

        // The field initializer has already set mapType to MAP_TYPE_HYBRID, so that value is the
        // fallback when "TYPE_MAP3" has never been stored.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        // One of the four type buttons gets the selected drawable and white text, and the other
        // three get the normal drawable and black text. A stored type outside these four leaves
        // every button as the layout defines it.
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            hybridButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }
        else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }
        else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
        }
        else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            normalButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }

        // Each type button gets its own listener holding this activity; the type each one applies
        // is decided in those listener classes.
        hybridButton.setOnClickListener(new AddCoordinateType4Listener(this));
        normalButton.setOnClickListener(new AddCoordinateType1Listener(this));
        satelliteButton.setOnClickListener(new MapAddCoordinateType2ClickListener(this));
        terrainButton.setOnClickListener(new MapAddCoordinateType3ClickListener(this));
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        undoLayout = (LinearLayout) findViewById(R.id.ll_undo);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        detailToolLayout = (LinearLayout) findViewById(R.id.ll_detail_tool);
        mapLayout = (LinearLayout) findViewById(R.id.ll_map);
        mapTypesLayout = (LinearLayout) findViewById(R.id.ll_type_maps);
        chooseText = (TextView) findViewById(R.id.tv_choose);
        chooseText.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));
        // The choose text and the detail-tool and map-type panels all start hidden.
        chooseText.setVisibility(View.GONE);
        detailToolLayout.setVisibility(View.GONE);
        mapTypesLayout.setVisibility(View.GONE);
        undoLayout.setOnClickListener(new MapAddCoordinateUndoClick(this));
        selectLayout.setOnClickListener(new MapAddCoordinateConfirmListener(this));
        mapLayout.setOnClickListener(new CoordinateToggleListener(this));

        pointDatabase = new PointDatabase(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back button and the search field live inside the toolbar, so they are looked up from
        // it rather than from the activity.
        backButton = (ImageView) toolbar.findViewById(R.id.img_back);
        backButton.setOnClickListener(new CloseActivityClickListener(this));
        searchField = (CustomEditText) toolbar.findViewById(R.id.et_search);
        // The search field answers both a tap on its drawable and the keyboard's editor action,
        // each through a listener holding this activity.
        searchField.setDrawableClickListener(new MapAddCoordinateSearchIconListener(this));
        searchField.setOnEditorActionListener(new MapAddCoordinateSearchEditorListener(this));
        editorArea = (FrameLayout) findViewById(R.id.editor_area);
        pointNameView = (TextView) findViewById(R.id.point_name);
        hiddenAreaText = (TextView) findViewById(R.id.txt_area);
        hiddenAreaText.setVisibility(View.GONE);

        areaLabel = (TextView) findViewById(R.id.tv_area);
        distanceLabel = (TextView) findViewById(R.id.tv_distance);
        unitLabel = (TextView) findViewById(R.id.tv_unit);
        elevationLabel = (TextView) findViewById(R.id.tv_elevation);
        shareLabel = (TextView) findViewById(R.id.tv_share);

        areaIcon = (ImageView) findViewById(R.id.img_area);
        distanceIcon = (ImageView) findViewById(R.id.img_distance);
        unitIcon = (ImageView) findViewById(R.id.img_unit);
        elevationIcon = (ImageView) findViewById(R.id.img_elevation);
        shareIcon = (ImageView) findViewById(R.id.img_share);

        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        unitDetailLayout = (LinearLayout) findViewById(R.id.ll_detail_unit);
        metricUnitLayout = (LinearLayout) findViewById(R.id.ll_metric_unit);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        loadLayout = (LinearLayout) findViewById(R.id.ll_load_area);
        detailShareLayout = (LinearLayout) findViewById(R.id.ll_detail_share);
        moreShareLayout = (LinearLayout) findViewById(R.id.ll_more_share);
        moreShareLayout.setVisibility(View.GONE);
        unitDetailLayout.setVisibility(View.GONE);
        metricUnitLayout.setVisibility(View.GONE);
        savePointButton = (ImageView) findViewById(R.id.btn_save_point);
        pointListButton = (ImageView) findViewById(R.id.btn_point_list);
        // The point-list button starts hidden and tinted white; the save-point button stays
        // visible and is handled by AddLocationListener.
        pointListButton.setVisibility(View.GONE);
        pointListButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
        savePointButton.setOnClickListener(new AddLocationListener(this));
        pointListButton.setOnClickListener(new MapAddCoordinatePointListClickListener(this));
        saveIcon = (ImageView) findViewById(R.id.img_save);
        detailShareIcon = (ImageView) findViewById(R.id.img_dt_share);
        loadIcon = (ImageView) findViewById(R.id.img_load);

        AppUtils.tintCoordinateImage(this, R.color.white, saveIcon);

        AppUtils.tintCoordinateImage(this, R.color.white, detailShareIcon);

        AppUtils.tintCoordinateImage(this, R.color.white, loadIcon);

        // Area is the mode highlighted at start: its label takes the primary color and its icon
        // the selected oval background, matching measureMode, which is set to AREA below.
        areaLayout.setOnClickListener(new MapAddCoordinateAreaModeClickListener(this));
        AppUtils.setCoordinateText(this, R.color.colorPrimary, areaLabel);
        AppUtils.tintCoordinateImage(this, R.color.white, areaIcon);
        areaIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_erea_selected));
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        distanceLayout.setOnClickListener(new MapAddCoordinateDistanceModeClickListener(this));
        unitLayout = (LinearLayout) findViewById(R.id.ll_unit);
        unitLayout.setOnClickListener(new ShowAreaPanelListener(this));
        elevationLayout = (LinearLayout) findViewById(R.id.ll_elevation);
        elevationLayout.setOnClickListener(new MapAddCoordinateElevationModeClickListener(this));

        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(new MapAddCoordinateShareClickListener(this));

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The tracker is built first. Only when canGetLocation is false does a location settings
        // check start here; no location request is made in that branch.
        gpsHelper = new GpsLocationTracker(this);
        if (!gpsHelper.canGetLocation) {
            ArrayList<LocationRequest> locationRequests = new ArrayList<>();
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequests.add(locationRequest);
            mLocationSettingsRequest = new LocationSettingsRequest(locationRequests, true, false, null);
            mSettingsClient = com.google.android.gms.location.LocationServices.getSettingsClient(this);
            // The check runs asynchronously. The success and cancel listeners use the task's
            // default executor, while the failure listener is given the main-thread executor
            // explicitly.
            com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> locationSettingsResponseTask = mSettingsClient.checkLocationSettings(mLocationSettingsRequest);
            locationSettingsResponseTask.addOnSuccessListener(new MapAddCoordinateSuccessListener(this));
            MapAddCoordinateLocationSettingsFailureListener failureListener = new MapAddCoordinateLocationSettingsFailureListener(this);
            locationSettingsResponseTask.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);
            locationSettingsResponseTask.addOnCanceledListener(new MapAddCoordinateLocationCanceledListener(this));
        }


        elevationView = findViewById(R.id.elevationsview);
        noDecimalFormat.setMaximumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);
        getSharedPreferences("settings", Context.MODE_PRIVATE);
        // metric by default
        metricUnits = true;
        // set up views
        final View topCenterOverlay = findViewById(R.id.topCenterOverlay);

        // getMapAsync only queues onMapReady, so map stays null for the rest of onCreate, and
        // everything that needs it waits for that callback.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        areaTextView = (TextView) findViewById(R.id.distance);
        // This first call runs while measureMode is still null, and updateAreaDisplay never reads
        // the mode. With totalArea still 0, the text shows 0 followed by the unit name.
        updateAreaDisplay();
        areaTextView.setOnClickListener(new ModeToggleListener(this));

        deleteLayout.setOnClickListener(new RemoveSelectedClickListener(this));
        measureMode = MeasureMode.AREA;
        updateAreaDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The overlay gets a top margin of the status bar height plus 10 pixels, for example
            // 24 + 10 = 34, so it starts below the status bar.
            topInset = MapUtils.getStatusBarHeight(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topCenterOverlay.getLayoutParams();
            params.setMargins(0, topInset + 10, 0, 0);
            topCenterOverlay.setLayoutParams(params);
            // bottomInset is the navigation bar height reported by MapUtils; onMapReady uses
            // landscapeWithNavBar to decide whether it pads the bottom or the right edge of the
            // map.
            bottomInset = MapUtils.getNavigationBarHeight(this);
            DisplayMetrics realMetrics = new DisplayMetrics();
            DisplayMetrics usableMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(usableMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            // landscapeWithNavBar is true only in landscape when the whole display is wider than
            // the app window. realMetrics holds getRealMetrics (whole display) and usableMetrics
            // holds getMetrics (app area). For example, 2340 minus 2214 gives 126, which is above
            // 0, so the navigation bar is taken to sit at the side and onMapReady() passes bottomInset as
            // the third argument instead of the fourth.
            landscapeWithNavBar = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && (realMetrics.widthPixels - usableMetrics.widthPixels) > 0;
            params = (FrameLayout.LayoutParams) elevationView.getLayoutParams();


            elevationView.setLayoutParams(params);
        }
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        // map is assigned only in onMapReady(), so it may still be null here.
        if (map !=null){
            map.setMapType(mapType);
        }
    }

    /**
     * Set in onCreateOptionsMenu; the map-type result in onActivityResult changes its icon, so the
     * menu must be built by then.
     */
    public MenuItem mapTypeMenu;
    /**
     * Checks areaTextView for null, unlike refreshAreaText, and also hides elevationView. Every
     * measure mode ends here, so the same area text is written whichever mode ModeToggleListener
     * picked.
     */
    public void updateAreaDisplay() {
        if (areaTextView != null) {
            elevationView.setVisibility(View.GONE);
            areaTextView.setText(getString(R.string._area) + ": " + formatArea(totalArea / areaUnit.value, areaUnit) + areaUnit.name);
        }
    }
    /**
     * Emptied together when a file is loaded. pointStack holds the editor's points, refreshed on
     * each change.
     */
    public final Stack<com.google.android.gms.maps.model.Polyline> polylineStack = new Stack<>();
    public final Stack<com.google.android.gms.maps.model.Marker> markerStack = new Stack<>();
    /**
     * Besides the refresh in onDataChanged, this copy is saved under "trace" in
     * onSaveInstanceState and replayed point by point in onRestoreInstanceState.
     */
    public final Stack<LatLng> pointStack = new Stack<>();
    /**
     * Set only in onMapReady; it is null before that, which is why several methods check it.
     */
    public com.google.android.gms.maps.GoogleMap map;
    /**
     * Default map type, used until onCreate reads "TYPE_MAP3".
     */
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;

    /**
     * Hands the point to the area editor, whose points are the area that is shown, saved and kept.
     */
    public void addPoint(LatLng point) {
        // drawingView is created only in reset(), so a reset() must come first; onMapReady,
        // onActivityResult and onRestoreInstanceState each call reset() before adding points.
        drawingView.addPoint(point);
    }
    /**
     * Static, so it is shared by all instances and rebuilt from the marker drawable on each
     * onMapReady.
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor markerIcon;
    /**
     * Recomputed in onDataChanged by MeasureUtils from the editor's points; the area text shows it
     * divided by areaUnit.value.
     */
    public double totalArea;
    public float totalDistance;
    /**
     * Loaded from UnitPrefs "default_square_unit" in loadUnitPreferences; its value divides
     * totalArea and its name is appended to the text.
     */
    public NamedValue areaUnit;

    public void moveCamera(LatLng point) {
        // Moves the camera without animation, always to zoom 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16.0F));
    }

    /**
     * Uses a US-locale DecimalFormat, so the decimal sign is '.' and groups use ',' whatever the
     * device locale is. A unit value of 1 or less gives whole numbers, for example 1234.6 becomes
     * "1,235". A larger value gives exactly three decimals, for example 25000 / 10000 = 2.5
     * becomes "2.500".
     */
    public final String formatArea(double area, NamedValue units) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

        if (units.value <= 1) {
            formatter.setMaximumFractionDigits(0);

            return formatter.format(area);
        } else {
            formatter.setMaximumFractionDigits(3);
            formatter.setMinimumFractionDigits(3);
            return formatter.format(area);
        }
    }

    /**
     * Writes the same text as updateAreaDisplay, but needs areaTextView to be set and leaves
     * elevationView as it is; onDataChanged and the unit dialog call it.
     */
    public void refreshAreaText() {
        areaTextView.setText(getString(R.string._area) + ": " + formatArea(totalArea / areaUnit.value, areaUnit) + areaUnit.name);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // The map is stored first, because reset(), moveCamera and the later callbacks all read
        // this field.
        this.map = map;
        markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker);

        // The "mapView" key of the "settings" file is applied and written straight back, so a
        // missing key gets stored as MAP_TYPE_NORMAL. In the non-file branch below,
        // setMapType(mapType) runs afterwards and replaces this type.
        int retrievedMapType = getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);


        if (map != null) {
            map.setMapType(retrievedMapType);
        }

        getSharedPreferences("settings", MODE_PRIVATE)
                .edit()
                .putInt("mapView", retrievedMapType)
                .commit();

        // A tap on any marker adds that marker's position as a new point. Returning true consumes
        // the tap, so the map's default marker behaviour does not run.
        map.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                addPoint(marker.getPosition());
                return true;
            }
        });
        // The my-location button asks for location access with an empty callback object. Returning
        // true stops the default camera move to the user's position.
        map.setOnMyLocationButtonClickListener(new com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                requestLocationAccessFor(MapAddCoordinateActivity.this, new PermissionCallback() {
                });
                return true;
            }
        });
        // In landscape with the navigation bar at the side, its height pads the right edge;
        // otherwise it pads the bottom. The status bar height always pads the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (landscapeWithNavBar) {
                map.setPadding(0, topInset, bottomInset, 0);
            } else {
                map.setPadding(0, topInset, 0, bottomInset);
            }
        }
        // An ACTION_VIEW intent opens a file: its data URI goes to
        // MapAddCoordinatePointFileLoader, and the extras branch below is skipped, including
        // reset() and setMapType(mapType).
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri uri = getIntent().getData();
            MapAddCoordinatePointFileLoader.loadPointsFromFile(uri, MapAddCoordinateActivity.this);
        }

        else {
            map.setMapType(mapType);
            map.getUiSettings().a(true);
            map.getUiSettings().b(true);
            map.getUiSettings().c(true);
            // reset() creates the editor before any point is added, because addPoint-style calls
            // forward to drawingView.
            reset();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // The "POINT" extra is cast to an ArrayList of PlaceInfo; for each entry,
                // description is parsed as latitude and note as longitude.
                pointList = (ArrayList<PlaceInfo>) bundle.get("POINT");
                for (int i =0; i< pointList.size(); i++) {
                    // Each point has its own try, so an entry whose description or note is not a
                    // number is skipped and the rest still load.
                    try {
                        PlaceInfo pointAdd = pointList.get(i);
                        LatLng centerPoint = new LatLng(Double.parseDouble(pointAdd.description), Double.parseDouble(pointAdd.note));
                        drawingView.addPoint(centerPoint);
                        if (map != null) {
                            float currentZoom = map.getCameraPosition().zoom;
                            // The camera jumps to the point at zoom 16 and then animates to 14
                            // only while the zoom is 2 or less. After that jump the zoom is above
                            // 2, so only the first valid point moves the camera.
                            if (currentZoom <= 2.0f) {
                                // Need to zoom to see anything on map
                                LatLng target = new LatLng(centerPoint.latitude, centerPoint.longitude);
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 16.0F));
                                map.animateCamera(CameraUpdateFactory.zoomTo(14.0F));
                            }
                        }

                    }
                    catch (Exception e) {

                    }


                }
            }
            else {
                this.finish();
            }
        }
    }
    /**
     * Removes the shapes of earlier loads and puts a new, empty area editor on the map.
     */
    public void reset() {
        // Shapes from earlier loads are removed from the map before their lists are cleared;
        // clearing the lists alone would leave the shapes drawn.
        for (com.google.android.gms.maps.model.Polyline polyline : polylineList) {
            polyline.remove();
        }
        polylineList.clear();
        for (com.google.android.gms.maps.model.Polygon overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
        // The old editor has its map listener set to null before it is replaced, so it no longer
        // holds the map.
        if (drawingView != null) {
            drawingView.setMapListener(null);
        }
        // After removeAllViews, editorArea holds only the new AreaMeasureView, which fills it with
        // MATCH_PARENT on both axes.
        editorArea.removeAllViews();
        AreaMeasureView areaMeasureView = new AreaMeasureView(this);
        drawingView = areaMeasureView;

        editorArea.addView(areaMeasureView);
        drawingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The new editor is given the current map and reports its changes to this activity through
        // onDataChanged.
        drawingView.setMapListener(map);
        drawingView.setDataChangeListener(this);
    }

    /**
     * Rebuilds all derived state from the editor's points each time the editor reports a change:
     * the area, the length, the pointStack copy used for saving, and the area text.
     */
    @Override
    public void onDataChanged() {
        if (drawingView != null) {
            List<MapPoint> points = drawingView.getPoints();
            // totalArea and totalDistance are recomputed from the editor's current points on
            // every change, so removing a point lowers them again.
            totalArea = MeasureUtils.computeArea(points);
            totalDistance = (float) MeasureUtils.computeLength(points, true);
            pointStack.clear();
            for (MapPoint m : points) {
                pointStack.push(new LatLng(m.latitude, m.longitude));
            }
            refreshAreaText();

            // When the selected index is above 0, the text is set to that point's label; index 0
            // and negative values take the other branch. Both branches leave pointNameView hidden.
            int selectedPoint = drawingView.getSelectedIndex();
            if (selectedPoint > 0) {
                MapPoint point = drawingView.getPoints().get(selectedPoint);
                pointNameView.setVisibility(View.GONE);
                pointNameView.setText(point.label);
            } else {
                pointNameView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shapes loaded onto the map. They are removed and the list is cleared in reset() before a new
     * editor is attached.
     */
    public List<com.google.android.gms.maps.model.Polygon> overlayList = new ArrayList<>();
    /**
     * Loaded polylines
     */
    public List<com.google.android.gms.maps.model.Polyline> polylineList = new ArrayList<>();
    /**
     * Drawing manager
     */
    public PointEditorView drawingView = null;

    /**
     * Handles three request codes after the superclass call; any other code falls through the
     * switch unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOAD_POINTS:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<PlaceInfo> points = (ArrayList<PlaceInfo>) data.getSerializableExtra("POINT");
                    // An empty list leaves the map and the current points untouched.
                    int countPoint = points.size();
                    if (countPoint > 0) {
                        if (map !=null) {

                            // map.clear() removes every marker and shape on the map before reset()
                            // builds a new editor.
                            map.clear();
                        }
                        // The loaded points replace the editor's points. Points are added in list
                        // order. A non-numeric description or note throws NumberFormatException out
                        // of this method, because nothing here catches it.
                        reset();
                        for (int i = 0; i < countPoint; i++) {
                            addPoint(new LatLng(Double.valueOf(points.get(i).description), (Double.valueOf(points.get(i).note))));
                        }

                    }

                }
                break;
            case REQUEST_CHANGE_MAPTYPE:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing "DATA" extra gives 0, which is GoogleMap.MAP_TYPE_NONE and matches
                    // none of the four icon branches. The icon keeps its last image, while 0 is
                    // still passed to setMapType.
                    mapType = data.getIntExtra("DATA", 0);
                    if (map != null) {
                        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
                            mapTypeMenu.setIcon(R.drawable.ic_google_maps_black_24dp);
                        }
                        else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                            mapTypeMenu.setIcon(R.drawable.ic_satellite_black_24dp);
                        }
                        else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                            mapTypeMenu.setIcon(R.drawable.ic_map_black_24dp);
                        }
                        else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
                            mapTypeMenu.setIcon(R.drawable.ic_terrain_black_24dp);
                        }
                        map.setMapType(mapType);
                    }
                }
                break;
            // Runs when the location settings screen returns, whatever the result code. It asks
            // for location access with a non-null empty callback, so a client can be built if
            // permission is already held.
            case REQUEST_LOCATION_SETTINGS:
                requestLocationAccess(new PermissionCallback() {
                });
                break;
        }
    }
    /**
     * The editor's selection count is received but nothing here acts on it.
     */
    @Override
    public void onSelectionChanged(int count) {

    }

    /**
     * Chooses the map-type icon from mapType the same way as the map-type result does; a type
     * outside the four keeps the icon from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_current_dots, menu);
        mapTypeMenu = menu.findItem(R.id.action_type_map);
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            mapTypeMenu.setIcon(R.drawable.ic_google_maps_black_24dp);
        }
        else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            mapTypeMenu.setIcon(R.drawable.ic_satellite_black_24dp);
        }
        else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            mapTypeMenu.setIcon(R.drawable.ic_map_black_24dp);
        }
        else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            mapTypeMenu.setIcon(R.drawable.ic_terrain_black_24dp);
        }
        // The map type is applied here only when map has already been set.
        if (map != null) {

            map.setMapType(mapType);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client and this activity are handed to MapUtils to disconnect location before the
        // camera position is saved.
        MapUtils.disconnectLocation(googleApiClient, this);
        // save current map position to preferences
        if (map != null) {
            // The camera is stored as "latitude#longitude#zoom", for example 48.1#11.5#16.0;
            // onRequestPermissionsResult splits it on '#' when location permission is refused.
            CameraPosition pos = map.getCameraPosition();
            if (pos != null) {
                getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString
                        ("lastLocation", pos.target.latitude + "#" + pos.target.longitude + "#" + pos.zoom).commit();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the event counts as handled even for ids not matched
        // here.
        switch (item.getItemId()) {
            case R.id.action_units:
                showAreaUnitsDialog();
                break;
            case R.id.action_type_map:
                Intent intentSetting = new Intent(this, SettingsTypeMapActivity.class);
                startActivityForResult(intentSetting, REQUEST_CHANGE_MAPTYPE);

                break;

            case R.id.acction_current:
                // Requires the map and hasLocationPermission, which already means both coarse and
                // fine location are granted; otherwise the tap does nothing.
                if (map != null && hasLocationPermission() && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
                    // Each tap flips locationTracking and switches the map's my-location layer on
                    // or off to match.
                    if (!locationTracking) {
                        locationTracking = true;
                        map.setMyLocationEnabled(true);
                        break;
                    } else {
                        locationTracking = false;
                        map.setMyLocationEnabled(false);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Codes stored under "TYPE_AREA_UNIT": 0 checks rad_m2, 1 rad_ha, 2 rad_km2, 3 rad_ft2, 4
     * rad_yd2 and 5 rad_ac. Any other stored code leaves all six unchecked.
     */
    private void showAreaUnitsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_settings_area_units, null);
        dialogBuilder.setView(dialogView);
        RadioButton radioKm2 = (RadioButton) dialogView.findViewById(R.id.rad_km2);
        RadioButton radioM2 = (RadioButton) dialogView.findViewById(R.id.rad_m2);
        RadioButton radioFt2 = (RadioButton) dialogView.findViewById(R.id.rad_ft2);
        RadioButton radioYd2 = (RadioButton) dialogView.findViewById(R.id.rad_yd2);
        RadioButton radioHa = (RadioButton) dialogView.findViewById(R.id.rad_ha);
        RadioButton radioAc = (RadioButton) dialogView.findViewById(R.id.rad_ac);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.img_close);
        final AlertDialog alertUnit = dialogBuilder.create();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertUnit.dismiss();
            }
        });
        // Code 0 is the fallback when nothing is stored yet.
        int typeUnit = prefs.getInt("TYPE_AREA_UNIT", 0);
        if (typeUnit == 0) {
            radioM2.setChecked(true);
            radioKm2.setChecked(false);
            radioFt2.setChecked(false);
            radioYd2.setChecked(false);
            radioHa.setChecked(false);
            radioAc.setChecked(false);

        } else if (typeUnit == 1) {
            radioM2.setChecked(false);
            radioKm2.setChecked(false);
            radioFt2.setChecked(false);
            radioYd2.setChecked(false);
            radioHa.setChecked(true);
            radioAc.setChecked(false);
        } else if (typeUnit == 2) {
            radioM2.setChecked(false);
            radioKm2.setChecked(true);
            radioFt2.setChecked(false);
            radioYd2.setChecked(false);
            radioHa.setChecked(false);
            radioAc.setChecked(false);
        } else if (typeUnit == 3) {
            radioM2.setChecked(false);
            radioKm2.setChecked(false);
            radioFt2.setChecked(true);
            radioYd2.setChecked(false);
            radioHa.setChecked(false);
            radioAc.setChecked(false);
        } else if (typeUnit == 4) {
            radioM2.setChecked(false);
            radioKm2.setChecked(false);
            radioFt2.setChecked(false);
            radioYd2.setChecked(true);
            radioHa.setChecked(false);
            radioAc.setChecked(false);
        } else if (typeUnit == 5) {
            radioM2.setChecked(false);
            radioKm2.setChecked(false);
            radioFt2.setChecked(false);
            radioYd2.setChecked(false);
            radioHa.setChecked(false);
            radioAc.setChecked(true);
        }
        // Each choice writes the same code twice: to "TYPE_AREA_UNIT" through prefsEditor and to
        // "default_square_unit" in UnitPrefs. It then reloads areaUnit from UnitPrefs and redraws
        // the text. The UnitPrefs write must commit before loadUnitPreferences, which reads that
        // key.
        radioKm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioKm2.setChecked(true);
                alertUnit.dismiss();
                prefsEditor.putInt("TYPE_AREA_UNIT", 2);
                prefsEditor.commit();
                // For km2 both stores get 2, so the next loadUnitPreferences returns the unit for
                // code 2, and refreshAreaText divides totalArea by that unit's value.
                UnitPrefs.getPreferences(MapAddCoordinateActivity.this).edit().putInt("default_square_unit", 2).commit();
                loadUnitPreferences();
                refreshAreaText();
            }
        });
        radioM2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioM2.setChecked(true);
                alertUnit.dismiss();
                prefsEditor.putInt("TYPE_AREA_UNIT", 0);
                prefsEditor.commit();
                UnitPrefs.getPreferences(MapAddCoordinateActivity.this).edit().putInt("default_square_unit", 0).commit();
                loadUnitPreferences();
                refreshAreaText();
            }
        });
        radioFt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioFt2.setChecked(true);
                alertUnit.dismiss();
                prefsEditor.putInt("TYPE_AREA_UNIT", 3);
                prefsEditor.commit();
                UnitPrefs.getPreferences(MapAddCoordinateActivity.this).edit().putInt("default_square_unit", 3).commit();
                loadUnitPreferences();
                refreshAreaText();
            }
        });
        radioYd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioYd2.setChecked(true);
                alertUnit.dismiss();
                prefsEditor.putInt("TYPE_AREA_UNIT", 4);
                prefsEditor.commit();
                UnitPrefs.getPreferences(MapAddCoordinateActivity.this).edit().putInt("default_square_unit", 4).commit();
                loadUnitPreferences();
                refreshAreaText();
            }
        });
        radioHa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioHa.setChecked(true);
                alertUnit.dismiss();
                prefsEditor.putInt("TYPE_AREA_UNIT", 1);
                prefsEditor.commit();
                UnitPrefs.getPreferences(MapAddCoordinateActivity.this).edit().putInt("default_square_unit", 1).commit();
                loadUnitPreferences();
                refreshAreaText();
            }
        });
        radioAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioAc.setChecked(true);
                alertUnit.dismiss();
                prefsEditor.putInt("TYPE_AREA_UNIT", 5);
                prefsEditor.commit();
                UnitPrefs.getPreferences(MapAddCoordinateActivity.this).edit().putInt("default_square_unit", 5).commit();
                loadUnitPreferences();
                refreshAreaText();
            }
        });
        alertUnit.show();
    }

    /**
     * Request code for the location settings screen; onActivityResult answers it with a new access
     * request.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 214;

    /**
     * Restoration waits for its own getMapAsync callback, so it runs only once the map exists. The
     * callback's map argument is not read; reset() and the camera move use the map field.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Once the map is ready, everything sits in one try block. A missing "trace" key stops the
        // restore at that step, and points added before the failure are kept. metricUnits is
        // restored first, so it survives a later failure.
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        try {
            metricUnits = savedInstanceState.getBoolean("metric");
            reset();

            @SuppressWarnings("unchecked") List<LatLng> points = (List<LatLng>) savedInstanceState
                    .getSerializable("trace");
            for (LatLng point : points) {
                // Points are replayed through addPoint into the new editor, so the area and
                // totalDistance are rebuilt rather than read back.
                addPoint(point);
            }
            // Bundle.getDouble and getFloat return 0 for missing keys, so a state saved while map
            // was null moves the camera to latitude 0, longitude 0 at zoom 0.
            LatLng p = new LatLng(savedInstanceState.getDouble("position-lat"),
                    savedInstanceState.getDouble("position-lon"));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(p, savedInstanceState.getFloat("position-zoom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
            }
        });
    }

    /**
     * Points are saved from the pointStack copy rather than read from the editor, so they are as
     * current as the last onDataChanged. The camera keys are written only when the map exists.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("trace", pointStack);
        savedInstanceState.putBoolean("metric", metricUnits);
        if (map != null) {
            savedInstanceState.putDouble("position-lon", map.getCameraPosition().target.longitude);
            savedInstanceState.putDouble("position-lat", map.getCameraPosition().target.latitude);
            savedInstanceState.putFloat("position-zoom", map.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_ACCESS_LOCATION = 0;

    /**
     * ModeToggleListener moves AREA to ELEVATION only when a network is available and
     * elevationEnabled is set, and to DISTANCE otherwise. DISTANCE goes back to AREA, and
     * ELEVATION goes to DISTANCE.
     */
    public enum MeasureMode {DISTANCE, AREA, ELEVATION}

    /**
     * Static entry point used by the my-location button listener; it only forwards to the instance
     * method.
     */
    public static void requestLocationAccessFor(MapAddCoordinateActivity activity, PermissionCallback callback) {
        activity.requestLocationAccess(callback);
    }

    /**
     * On Android M and later without permission, it saves the callback and asks for coarse and
     * fine location, to be resumed in onRequestPermissionsResult. Below M without permission it
     * does nothing. With permission, a non-null callback builds and connects a GoogleApiClient if
     * none exists yet, which leads to onConnected; a null callback never builds the client.
     */
    public final void requestLocationAccess(PermissionCallback callback) {
        if (!hasLocationPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingPermissionCallback = callback;
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                return;
            }
        } else {
            if (callback != null) {
                if (googleApiClient == null) {
                    synchronized (this) {
                        com.google.android.gms.common.api.GoogleApiClient.Builder clientBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
                        clientBuilder.addConnectionCallbacks(this);
                        clientBuilder.addOnConnectionFailedListener(this);
                        clientBuilder.addApi(com.google.android.gms.location.LocationServices.API);
                        googleApiClient = clientBuilder.build();
                        googleApiClient.connect();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            // The second result is fine location, which requestLocationAccess needs as well.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                requestLocationAccess(pendingPermissionCallback);
            } else {
                // On refusal the camera falls back to the last position saved in onDestroy. A
                // string without '#', or with other than three parts, leaves the camera unchanged,
                // and unparsable numbers are only logged.
                SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
                String location = prefs.getString("lastLocation", null);
                if (location != null && location.contains("#")) {
                    String[] locDetail = location.split("#");
                    try {
                        if (locDetail.length == 3) {
                            LatLng latLng = new LatLng(Double.parseDouble(locDetail[0]),
                                    Double.parseDouble(locDetail[1]));
                            float zoom = Float.parseFloat(locDetail[2]);
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                        }
                    } catch (NumberFormatException numberE) {
                        numberE.printStackTrace();
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True only when checkSelfPermission returns PERMISSION_GRANTED for both coarse and fine
     * location.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is stored, even when the camera does not move.
        lastLocation = location;
        // Center the map on the first fix while it is still zoomed out
        if (location != null && map.getCameraPosition().zoom <= 2.0F && firstLocationFix) {
            // Example: on the first fix at zoom 2.0 the camera moves to zoom 16; the next fix
            // finds firstLocationFix false and only updates lastLocation.
            firstLocationFix = false;
            LatLng current = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 16.0F));
        }
    }

    /**
     * Builds a balanced-power request with a 2000 ms interval and subscribes this activity, so
     * fixes arrive in onLocationChanged. Updates are requested only when fine location is granted;
     * otherwise the client stays connected without updates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Create the location request
        locationRequest = new LocationRequest();

        // Request location updates
        locationRequest.setInterval(2000L);
        locationRequest.setFastestInterval(2000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * A suspended connection is ignored; nothing here reconnects.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored; googleApiClient stays set, so requestLocationAccess does not
     * build a new one.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Attached to the area text; each tap moves measureMode one step as described on MeasureMode
     * and then redraws through updateAreaDisplay.
     */
    public class ModeToggleListener implements View.OnClickListener {

        public final MapAddCoordinateActivity activity;

        public ModeToggleListener(MapAddCoordinateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.measureMode == MeasureMode.DISTANCE) {
                activity.measureMode = MeasureMode.AREA;
                activity.updateAreaDisplay();

            } else {
                // ELEVATION needs AREA as the current mode, a network check from MapUtils, and the
                // static elevationEnabled flag. While that flag is false, the cycle only
                // alternates between AREA and DISTANCE.
                if (activity.measureMode == MeasureMode.AREA && MapUtils.isNetworkAvailable(activity) && elevationEnabled) {
                    activity.measureMode = MeasureMode.ELEVATION;
                } else {
                    activity.measureMode = MeasureMode.DISTANCE;
                }
                activity.updateAreaDisplay();

            }

        }
    }

    /**
     * Reads areaUnit from UnitPrefs "default_square_unit"; onCreate and each unit choice in the
     * dialog call it.
     */
    public void loadUnitPreferences() {
        UnitPrefs preferences = UnitPrefs.getInstance(this);
        preferences.getUnit("default_linear_unit");
        this.areaUnit = preferences.getUnit("default_square_unit");
    }

    /**
     * Static and false by default; ModeToggleListener reads it to decide whether ELEVATION can be
     * chosen.
     */
    public static boolean elevationEnabled = false;

}
