/*
 * Runs a Google Maps screen where the user builds a line of points and reads its total length in a
 * chosen linear unit. onCreate looks up the views, attaches listener objects that take this
 * activity, checks location settings and asks for the map asynchronously. onMapReady then
 * configures the map, starts the location connection and builds a RouteView point editor through
 * reset(). Each editor change calls onDataChanged, which recomputes distance, copies the points
 * into pointStack and rewrites distanceView. Map type, unit choice and the last camera position
 * are kept in SharedPreferences, and pointStack plus the camera go through the instance-state
 * bundle across recreation.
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
import android.view.ViewGroup;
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

import app.listeners.ConfirmSelectedPointListener;
import app.measure.core.ConnectCallback;
import app.listeners.DeleteSelectedClickListener;
import app.listeners.DistanceMapAddCoordinateClickListener;
import app.listeners.DistanceMapAreaModeClickListener;
import app.listeners.DistanceMapButtonsListener;
import app.listeners.DistanceMapCloseListener;
import app.listeners.DistanceMapDistanceModeListener;
import app.listeners.DistanceMapLocationCanceledListener;
import app.listeners.DistanceMapPointFileLoader;
import app.listeners.DistanceMapSearchEditorListener;
import app.listeners.DistanceMapSearchIconListener;
import app.listeners.DistanceMapSuccessListener;
import app.listeners.DistanceMapType1Click;
import app.listeners.DistanceMapType2Click;
import app.listeners.DistanceMapType3Click;
import app.listeners.DistanceMapType4Click;
import app.listeners.DistanceMapUndoClick;
import app.listeners.DistanceMapUnitClickListener;
import app.listeners.LocationResolutionFailureListener;
import app.listeners.Map4ElevationModeClickListener;
import app.listeners.MapUtils;
import app.listeners.PointListClickListener;
import app.listeners.ToggleDistanceInfoListener;
import app.db.PointDatabase;
import app.geo.MapPoint;
import app.geo.NamedValue;
import app.model.PlaceInfo;
import app.map.route.MeasureListener;
import app.map.route.PointEditorView;
import app.map.route.RouteView;
import app.style.AppUtils;
import app.util.GpsLocationTracker;
import app.util.MeasureUtils;
import app.util.UnitPrefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Polyline;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Map screen for measuring by adding points. The pointEditor's points drive the distance text;
 * pointStack holds a copy of them for saving, the unit tab and rotation.
 */
public class Map4DistanceMapActivity extends AppCompatActivity implements OnMapReadyCallback, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, MeasureListener {



    /**
     * Half-transparent black.
     */
    public final static int LINE_COLOR = Color.argb(128, 0, 0, 0);
    /**
     * Static, so every instance shares it. onCreate reads it from the "settings" key "metric",
     * defaulting to true unless the default locale equals Locale.US exactly, and it is saved and
     * restored with the instance state.
     */
    public static boolean metricUnits;
    /**
     * Starts false in the static block; ModeClickListener only moves from AREA to ELEVATION while
     * this is true and a network is available.
     */
    public static boolean elevationEnabled;
    /**
     * Both formats use the default locale and are shared statically; onCreate sets this one to no
     * fraction digits and the other to at most two, which changes them for every user of these
     * fields.
     */
    public static final NumberFormat wholeNumberFormat;
    public static final NumberFormat numberFormat;

    static {
        elevationEnabled = false;
        wholeNumberFormat = NumberFormat.getInstance(Locale.getDefault());
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
    }

    /**
     * Lets onLocationChanged move the camera to the first fix only once, and only while the map is
     * still zoomed out to level 2 or less.
     */
    public boolean firstLocationFix = true;
    public LinearLayout shareLayout, unitLayout, elevationLayout, distanceLayout, areaLayout, moreShareLayout, detailShareLayout, detailUnitLayout, metricUnitLayout, saveLayout, loadAreaLayout, selectLayout, detailToolLayout, typeMapsLayout, mapLayout,undoLayout;
    public TextView shareText, elevationText, unitText, distanceText, areaText, chooseText, pointNameText, terrainLabel, hybridLabel, normalLabel, satelliteLabel;
    public ImageView shareIcon, elevationIcon, unitIcon, distanceIcon, areaIcon, saveIcon, dtShareIcon, loadIcon;
    /**
     * Measured in onCreate on KitKat and later, then applied as map padding in onMapReady so the
     * map controls stay clear of the system bars.
     */
    public int statusBarHeight, navigationBarHeight;
    /**
     * True in landscape when the real display is wider than the usable area, meaning the
     * navigation bar takes width, so onMapReady pads the right edge instead of the bottom.
     */
    public boolean navigationOnSide;
    /**
     * Emptied together when a file is loaded. pointStack holds the editor's points, refreshed on
     * each change.
     */
    public final Stack<Polyline> polylineStack = new Stack<Polyline>();
    public final Stack<com.google.android.gms.maps.model.Marker> markerStack = new Stack<>();
    /**
     * Rebuilt in editor order on every onDataChanged and written to the bundle as "trace"; Stack
     * extends Vector, which is Serializable, so putSerializable accepts it.
     */
    public final Stack<LatLng> pointStack = new Stack<LatLng>();

    /**
     * Null until onMapReady runs; the null checks elsewhere let those methods run before the map
     * arrives.
     */
    public com.google.android.gms.maps.GoogleMap googleMap;

    /**
     * Loaded from R.drawable.marker in onMapReady.
     */
    public static com.google.android.gms.maps.model.BitmapDescriptor markerIcon;
    /**
     * Polygons that reset() removes from the map and then forgets.
     */
    public List<com.google.android.gms.maps.model.Polygon> mapOverlays = new ArrayList<>();

    /**
     * Set to DISTANCE in onCreate and advanced by ModeClickListener when distanceView is tapped.
     */
    public Mode mode;

    /**
     * The R.id.distance text that updateDistanceText writes to; tapping it cycles the mode.
     */
    public TextView distanceView;

    /**
     * Its canGetLocation flag decides in onCreate whether the location settings check runs.
     */
    public GpsLocationTracker gpsTracker;
    public LocationSettingsRequest settingsRequest;
    public com.google.android.gms.location.SettingsClient settingsClient;


    /**
     * Built in onConnected with a 2000 ms interval and balanced power priority.
     */
    public LocationRequest locationRequest;

    /**
     * Polylines that reset() removes from the map before clearing the list.
     */
    public List<Polyline> polylines = new ArrayList<>();
    /**
     * Built at most once by connectLocation, after which further calls do not rebuild it;
     * onDestroy hands it to MapUtils.disconnectLocation.
     */
    public com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Kept while the permission dialog is open so onRequestPermissionsResult can pass the same
     * callback back into connectLocation.
     */
    public ConnectCallback pendingCallback;

    public SharedPreferences.Editor prefsEditor;
    /**
     * The "RATE_AREA_DISTANCE" file; it holds TYPE_MAP3, the stored map type, and
     * TYPE_DISTANCE_UNIT, the radio choice in the units dialog.
     */
    public SharedPreferences prefs;

    /**
     * ModeClickListener steps through these in declaration order and returns to DISTANCE.
     */
    public enum Mode {
        DISTANCE, AREA, ELEVATION;
    }

    /**
     * The latest fix delivered to onLocationChanged, stored even when null.
     */
    public Location lastLocation;
    /**
     * Total length of the editor's points as returned by MeasureUtils.computeLength;
     * updateDistanceText divides it by linearUnit.value for display.
     */
    public double distance;
    /**
     * Null until the first reset(), which replaces it with a new RouteView each time it runs.
     */
    public PointEditorView pointEditor = null;
    /**
     * Holds only the current editor, because reset() removes all its children before adding a new
     * one.
     */
    public FrameLayout editorArea;
    // 4 hybrid, 1 normal, 2 satellite, 3 terrain
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;
    /**
     * Read by loadUnits from the "default_linear_unit" preference; its value divides distance and
     * its name is appended to the text.
     */
    public NamedValue linearUnit;
    public Toolbar toolbar;
    public ImageView backIcon;
    public TextView areaInfoText;
    public CustomEditText searchEdit;

    public ImageView savePointButton, pointListButton;
    public LinearLayout deleteLayout;

    public LinearLayout bannerContainer;
    public RelativeLayout fragmentLayout;
    public AdView adView;
    public boolean bannerShown;
    /**
     * Hidden on every refreshDisplay call.
     */
    public CustomElevationView elevationView;
    /**
     * Opened in onCreate with this activity as context.
     */
    public PointDatabase pointDatabase;
    /**
     * Flipped by the current-location menu item and passed to setMyLocationEnabled.
     */
    public boolean myLocationEnabled;
    public boolean distanceInfoVisible;

    /**
     * Map-ready callback. A VIEW intent ends it early, which skips the ad request; the point
     * editor is then set up by reset(), which the file loader calls.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Stored first because reset() and addPoint, reached later in this method or through the
        // file loader, read this field rather than the parameter.
        this.googleMap = googleMap;

        // markerIcon is static, so it is replaced for all instances whenever a map becomes ready.
        markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker);

        // Reads "mapView" from the "settings" file, defaulting to normal, and writes the same
        // value back. On the non-VIEW path the type set here is replaced at the later
        // setMapType(mapType), which uses the TYPE_MAP3 value loaded in onCreate.
        int mapViewSettings = getSharedPreferences("settings", MODE_PRIVATE).getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);
        if (googleMap != null)
            googleMap.setMapType(mapViewSettings);

        // Persist the selected map type
        getSharedPreferences("settings", MODE_PRIVATE)
                .edit()
                .putInt("mapView", mapViewSettings)
                .commit();

        // A tap on a marker adds a point at that marker's exact position, so lines can snap to
        // existing markers; returning true consumes the event, so the map's default marker
        // reaction does not run.
        googleMap.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                addPoint(marker.getPosition());
                return true;
            }
        });

        // Returning true consumes the click, so instead of the map's default move to the user's
        // position the button only starts the location connection.
        googleMap.setOnMyLocationButtonClickListener(new com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                connectLocationFrom(Map4DistanceMapActivity.this, new Callback());
                return true;
            }

            // Has no members; it exists so connectLocation receives a non-null callback, which it
            // needs before it builds the GoogleApiClient.
            public class Callback implements ConnectCallback {

            }
        });

        // With the navigation bar on the side, padding goes on the right; otherwise it goes on the
        // bottom. The top always reserves the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (navigationOnSide)
                googleMap.setPadding(0, statusBarHeight, navigationBarHeight, 0);
            else
                googleMap.setPadding(0, statusBarHeight, 0, navigationBarHeight);
        }

        // Opened with a VIEW intent: load the coordinates from its data
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // The return also skips the map type from mapType, the UI settings calls and the
            // location connection below, so a VIEW launch keeps only the "mapView" type set above.
            DistanceMapPointFileLoader.loadCoordinates(getIntent().getData(), this);
            return;
        }

        // mapType here is the value onCreate read from TYPE_MAP3, or hybrid when nothing is
        // stored.
        googleMap.setMapType(mapType);
        googleMap.getUiSettings().a(true);
        googleMap.getUiSettings().b(true);
        googleMap.getUiSettings().c(true);
        // An empty anonymous callback is still non-null, so a client is built and connected once
        // both location permissions are held; without them, Android M and later get a permission
        // request.
        connectLocation(new ConnectCallback() {
        });


        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // On success the ad and the fragment layout become visible; on failure only the ad view is
        // hidden and fragmentLayout keeps its current visibility.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                fragmentLayout.setVisibility(View.VISIBLE);
            }
        });
        // Called last so the new editor is attached to the map that was just stored in googleMap.
        reset();
    }

    /**
     * Removes the tracked polylines and polygons, detaches the old editor from the map, and puts a
     * fresh RouteView into editorArea bound to googleMap with this activity as its data listener.
     * pointStack, distance and the marker and polyline stacks are not touched here; pointStack and
     * distance change only on the next onDataChanged.
     */
    public void reset() {
        // Remove old overlays and set up a new point editor
        for (Polyline polyline : polylines)
            polyline.remove();
        polylines.clear();

        for (com.google.android.gms.maps.model.Polygon overlay : mapOverlays)
            overlay.remove();

        mapOverlays.clear();

        // Passing null to setMapListener detaches the old editor from the map before it is
        // dropped.
        if (pointEditor != null)
            pointEditor.setMapListener(null);
        // Clearing first keeps editorArea to one editor, so touches reach only the new one.
        editorArea.removeAllViews();

        pointEditor = new RouteView(this);
        editorArea.addView(pointEditor);
        // Match-parent in both directions makes the editor cover the whole editorArea.
        pointEditor.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Requires googleMap to be set; both onMapReady paths assign it before reset() runs.
        pointEditor.setMapListener(this.googleMap);
        pointEditor.setDataChangeListener(this);
        areaInfoText.setVisibility(View.GONE);
        areaInfoText.setText(getString(R.string._distance)+": --");
    }

    @Override
    public void onDataChanged() {
        if (pointEditor != null) {
            // Recomputed from all current points on each change rather than adjusted by a delta,
            // so removals and undo give the right total.
            distance = MeasureUtils.computeLength(pointEditor.getPoints(), false);
            // Cleared and refilled in the editor's order; onRestoreInstanceState replays the
            // "trace" in that same order, so the rebuilt line keeps its point sequence.
            pointStack.clear();
            for (MapPoint m : pointEditor.getPoints()) {
                pointStack.push(new LatLng(m.latitude, m.longitude));
            }
            updateDistanceText();

            // Only a positive index takes the label branch; the label is read from the point at
            // that index.
            int selectedIndex = pointEditor.getSelectedIndex();
            // Index 0 and negative indexes show no label.
            if (selectedIndex > 0) {
                // A waypoint is selected
                MapPoint waypoint = pointEditor.getPoints().get(selectedIndex);
                pointNameText.setVisibility(View.GONE);
                pointNameText.setText(waypoint.label);
            } else {
                pointNameText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onSelectionChanged(int index) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 205 is the code used when the map type screen is started from the menu; 201 and 214 come
        // from requests started outside this method.
        switch (requestCode) {
            case 201:
                if (resultCode == RESULT_OK && data != null) {
                    // Each PlaceInfo carries latitude in description and longitude in note as
                    // decimal text, for example "48.85" and "2.35" give LatLng(48.85, 2.35); text
                    // that is not a number makes Double.valueOf throw NumberFormatException.
                    ArrayList<PlaceInfo> list = (ArrayList<PlaceInfo>) data.getSerializableExtra("POINT");
                    int length = list.size();
                    if (length > 0) {
                        // GoogleMap.clear removes every marker, polyline and polygon from the map;
                        // reset then builds a new editor for the loaded points.
                        if (googleMap != null)
                            googleMap.clear();
                        // Loaded points replace the editor's points, as the cleared map shows.
                        reset();
                        // Points go through addPoint in list order, the same path as a marker tap,
                        // so the editor receives them as ordinary additions.
                        for (int i = 0; i < length; i++) {
                            addPoint(new LatLng(Double.valueOf(list.get(i).description), Double.valueOf(list.get(i).note)));
                        }
                    }
                }
                break;
            // Map type chosen in SettingsTypeMapActivity
            case 205:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing extra gives 0. That value matches no icon branch but is still
                    // passed to googleMap.setMapType.
                    mapType = data.getIntExtra("DATA", 0);
                    // The toolbar icon is changed only here and in onCreateOptionsMenu, and it
                    // follows the same four-way match on the type number.
                    if (googleMap != null) {

                        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
                            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
                        } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
                        } else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
                        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN)
                            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
                        googleMap.setMapType(mapType);
                    }
                }
                break;
            // resultCode is not checked, so a new connection attempt is made whether the user
            // accepted the location dialog or not.
            case 214: {
                connectLocation(new ConnectCallback() {
                });
                break;
            }
        }
    }

    /**
     * Trigger new location updates at interval
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Create the location request
        locationRequest = new LocationRequest();
        // Both intervals are 2000 ms, so updates arrive about every two seconds and no faster.
        locationRequest.setInterval(2000L);
        locationRequest.setFastestInterval(2000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Only fine location is checked here; without it no updates are requested and
        // onLocationChanged gets no fixes from this request.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // A BadParcelableException from restoring the saved state is caught and ignored, so layout
        // setup below still runs.
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
        }
        setContentView(R.layout.activity_map_area);
        bannerContainer = findViewById(R.id.banner_container);
        fragmentLayout = findViewById(R.id.frg_layout);
        adView = findViewById(R.id.adView);
        prefs = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Must come before the first refreshDisplay, because updateDistanceText divides by
        // linearUnit.value.
        loadUnits();
        hybridLabel = findViewById(R.id.tv_hydrid);
        terrainLabel = findViewById(R.id.tv_terrain);
        normalLabel = findViewById(R.id.tv_normal);
        satelliteLabel = findViewById(R.id.tv_satallite);
        // Falls back to the field's initial value, hybrid, when TYPE_MAP3 has never been stored.
        mapType=prefs.getInt("TYPE_MAP3", mapType);
        // Exactly one of the four labels gets the selected background and white text and the rest
        // get the normal style; a stored value matching none of the four leaves all labels as the
        // layout defines them.
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            hybridLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            hybridLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            normalLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            hybridLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            satelliteLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            hybridLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            normalLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteLabel.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }
        // Each label's listener class carries the GoogleMap type number it stands for: 4 hybrid, 1
        // normal, 2 satellite, 3 terrain.
        hybridLabel.setOnClickListener(new DistanceMapType4Click(this));
        normalLabel.setOnClickListener(new DistanceMapType1Click(this));
        satelliteLabel.setOnClickListener(new DistanceMapType2Click(this));
        terrainLabel.setOnClickListener(new DistanceMapType3Click(this));
        deleteLayout = findViewById(R.id.ll_delete);
        undoLayout = findViewById(R.id.ll_undo);
        selectLayout = findViewById(R.id.ll_select);
        detailToolLayout = findViewById(R.id.ll_detail_tool);
        mapLayout = findViewById(R.id.ll_map);
        typeMapsLayout = findViewById(R.id.ll_type_maps);
        chooseText = findViewById(R.id.tv_choose);
        chooseText.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));

        // The chooser text, tool details and map type panel all start hidden.
        chooseText.setVisibility(View.GONE);
        detailToolLayout.setVisibility(View.GONE);
        typeMapsLayout.setVisibility(View.GONE);
        undoLayout.setOnClickListener(new DistanceMapUndoClick(this));
        selectLayout.setOnClickListener(new ConfirmSelectedPointListener(this));
        mapLayout.setOnClickListener(new ToggleDistanceInfoListener(this));
        pointDatabase = new PointDatabase(this);

        toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what places the menu from onCreateOptionsMenu on
        // it.
        setSupportActionBar(toolbar);

        backIcon = toolbar.findViewById(R.id.img_back);
        backIcon.setOnClickListener(new DistanceMapCloseListener(this));
        searchEdit = toolbar.findViewById(R.id.et_search);
        // Both the search field's drawable tap and its keyboard action are handled by listener
        // objects that get this activity.
        searchEdit.setDrawableClickListener(new DistanceMapSearchIconListener(this));
        searchEdit.setOnEditorActionListener(new DistanceMapSearchEditorListener(this));
        // Found before getMapAsync is called below, so reset() in onMapReady always has editorArea
        // to fill.
        editorArea = findViewById(R.id.editor_area);
        pointNameText = findViewById(R.id.point_name);
        areaInfoText = findViewById(R.id.txt_area);
        areaInfoText.setVisibility(View.GONE);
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

        areaLayout = findViewById(R.id.ll_area);
        detailUnitLayout = findViewById(R.id.ll_detail_unit);
        metricUnitLayout = findViewById(R.id.ll_metric_unit);
        saveLayout = findViewById(R.id.ll_save);
        loadAreaLayout = findViewById(R.id.ll_load_area);
        detailShareLayout = findViewById(R.id.ll_detail_share);

        moreShareLayout = findViewById(R.id.ll_more_share);
        moreShareLayout.setVisibility(View.GONE);
        detailUnitLayout.setVisibility(View.GONE);
        metricUnitLayout.setVisibility(View.GONE);
        savePointButton = (ImageView) findViewById(R.id.btn_save_point);
        pointListButton = (ImageView) findViewById(R.id.btn_point_list);
        pointListButton.setVisibility(View.GONE);
        pointListButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
        savePointButton.setOnClickListener(new DistanceMapAddCoordinateClickListener(this));
        pointListButton.setOnClickListener(new PointListClickListener(this));
        saveIcon = findViewById(R.id.img_save);
        dtShareIcon = findViewById(R.id.img_dt_share);
        loadIcon = findViewById(R.id.img_load);

        // The save, share and load icons are tinted white through the shared helper.
        AppUtils.tintMap4DistanceImage(this, R.color.white, saveIcon);
        AppUtils.tintMap4DistanceImage(this, R.color.white, dtShareIcon);
        AppUtils.tintMap4DistanceImage(this, R.color.white, loadIcon);
        // The area tab starts in its selected look: primary-coloured text, white icon and the
        // selected oval background.
        areaLayout.setOnClickListener(new DistanceMapAreaModeClickListener(this));
        AppUtils.setMap4DistanceText(this, R.color.colorPrimary, areaText);
        AppUtils.tintMap4DistanceImage(this, R.color.white, areaIcon);
        areaIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_erea_selected));
        distanceLayout = findViewById(R.id.ll_distance);
        distanceLayout.setOnClickListener(new DistanceMapDistanceModeListener(this));

        unitLayout = findViewById(R.id.ll_unit);
        unitLayout.setOnClickListener(new DistanceMapUnitClickListener(this));

        elevationLayout = findViewById(R.id.ll_elevation);
        elevationLayout.setOnClickListener(new Map4ElevationModeClickListener(this));

        shareLayout = findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(new DistanceMapButtonsListener(this));

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gpsTracker = new GpsLocationTracker(this);

        // Runs only when the tracker reports location unavailable; it asks the settings client
        // whether a high-accuracy request can be met, and success, failure and cancel each go to
        // their own listener, with failure delivered on the main thread.
        if (!gpsTracker.canGetLocation) {
            // Location is disabled
            ArrayList<LocationRequest> locationRequests = new ArrayList<>();
            LocationRequest highAccuracyRequest = new LocationRequest();
            highAccuracyRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequests.add(highAccuracyRequest);
            settingsRequest = new LocationSettingsRequest(locationRequests, true, false, null);

            settingsClient = com.google.android.gms.location.LocationServices.getSettingsClient(this);
            com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> task = this.settingsClient.checkLocationSettings(settingsRequest);
            task.addOnSuccessListener(new DistanceMapSuccessListener(this));
            LocationResolutionFailureListener failureListener = new LocationResolutionFailureListener(this);
            task.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);
            task.addOnCanceledListener(new DistanceMapLocationCanceledListener(this));
        }
        elevationView = (CustomElevationView) findViewById(R.id.elevationsview);
        // These limits are set on the static formats each time an instance is created.
        wholeNumberFormat.setMaximumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);
        metricUnits = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("metric", !Locale.getDefault().equals(Locale.US));

        final View topOverlay = this.findViewById(R.id.topCenterOverlay);
        // The map callback arrives after onCreate returns, so googleMap stays null through the
        // rest of this method.
        final SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        fragment.getMapAsync(this);
        distanceView = (TextView) this.findViewById(R.id.distance);
        refreshDisplay();
        // Tapping the distance text cycles the mode through ModeClickListener.
        distanceView.setOnClickListener(new ModeClickListener(this));
        deleteLayout.setOnClickListener(new DeleteSelectedClickListener(this));
        // The mode starts as DISTANCE; the refreshDisplay calls before and after it produce the
        // same text.
        mode = Mode.DISTANCE;
        refreshDisplay();

        // Moves the top overlay 10 px below the status bar and measures the navigation bar for the
        // map padding set later in onMapReady.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = MapUtils.getStatusBarHeight(this);
            final FrameLayout.LayoutParams topOverlayParams = (FrameLayout.LayoutParams) topOverlay.getLayoutParams();
            topOverlayParams.setMargins(0, statusBarHeight + 10, 0, 0);
            topOverlay.setLayoutParams(topOverlayParams);

            navigationBarHeight = MapUtils.getNavigationBarHeight(this);
            DisplayMetrics realMetrics = new DisplayMetrics();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

            // Example: landscape with a real width of 2280 px and a usable width of 2136 px leaves
            // 144 px, so the bar is on the side; in portrait the result is always false.
            navigationOnSide = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && realMetrics.widthPixels - metrics.widthPixels > 0;

            final FrameLayout.LayoutParams elevationViewParams = (FrameLayout.LayoutParams) elevationView.getLayoutParams();
            elevationView.setLayoutParams(elevationViewParams);
        }

        // Reads TYPE_MAP3 again and applies it only if a map is already present.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        if (googleMap != null)
            googleMap.setMapType(mapType);
    }



    /**
     * Divides distance by linearUnit.value and formats it with Locale.US, so the decimal separator
     * is a dot and thousands use commas. Units with value at most 1 show whole numbers, larger
     * ones exactly three decimals. Example: 1534.6 with value 1 shows 1,535; with value 1000 it is
     * 1.5346, shown as 1.535; with value 0.3048 it is about 5034.79, shown as 5,035. The unit name
     * is appended with no space.
     */
    public void updateDistanceText() {
        double distance = this.distance / linearUnit.value;
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (linearUnit.value <= 1.0) {
            format.setMaximumFractionDigits(0);
        } else {
            format.setMaximumFractionDigits(3);
            format.setMinimumFractionDigits(3);
        }
        distanceView.setText(getString(R.string._distance) + ": " + format.format(distance) + linearUnit.name);
    }

    /**
     * The null check lets this run before distanceView is found; otherwise it hides the elevation
     * view and rewrites the distance text, whatever the current mode.
     */
    public void refreshDisplay() {
        if (distanceView != null) {
            elevationView.setVisibility(View.GONE);
            updateDistanceText();
        }
    }


    /**
     * Hands the point to the point editor, whose points are the line that is shown, saved and kept.
     */
    public void addPoint(final LatLng point) {
        // pointEditor is created by reset(), so this needs reset() to have run first.
        pointEditor.addPoint(point);
    }

    /**
     * A static entry point that forwards to connectLocation on the given activity.
     */
    public static void connectLocationFrom(Map4DistanceMapActivity activity, ConnectCallback callback) {
        activity.connectLocation(callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_current_dots, menu);
        // Kept in a field so onActivityResult can change the icon after a new map type is picked.
        typeMapItem = menu.findItem(R.id.action_type_map);
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
        } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
        } else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN)
            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
        if (googleMap != null)
            googleMap.setMapType(mapType);
        return true;
    }

    public MenuItem typeMapItem;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each tap flips myLocationEnabled and applies it to the map; it does nothing before
            // the map is ready or while either location permission is missing, and it starts no
            // permission request.
            case R.id.acction_current:
                if (googleMap != null) {
                    if (hasLocationPermission()) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (!myLocationEnabled) {
                                myLocationEnabled = true;
                                googleMap.setMyLocationEnabled(myLocationEnabled);
                            } else {
                                myLocationEnabled = false;
                                googleMap.setMyLocationEnabled(myLocationEnabled);
                            }
                        }
                    }
                }
                break;
            // The chosen type comes back through onActivityResult with request code 205.
            case R.id.action_type_map: {
                Intent i = new Intent(this, SettingsTypeMapActivity.class);
                startActivityForResult(i, 205);
                break;
            }
            // Shows a radio dialog whose choice is stored as a number in two places:
            // TYPE_DISTANCE_UNIT in prefs for this dialog, and default_linear_unit in the
            // UnitPrefs store that loadUnits reads. The numbers are 0 for m2, 1 for km2, 2 for ft2
            // and 3 for yd2.
            case R.id.action_units: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View v = inflater.inflate(R.layout.dialog_settings_distance_units, null);
                builder.setView(v);
                final RadioButton km2 = v.findViewById(R.id.rad_km2);
                final RadioButton m2 = v.findViewById(R.id.rad_m2);
                final RadioButton ft2 = v.findViewById(R.id.rad_ft2);
                final RadioButton yd2 = v.findViewById(R.id.rad_yd2);
                final ImageView closeImage = (ImageView) v.findViewById(R.id.img_close);
                final AlertDialog dialog = builder.create();
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // A stored value outside 0 to 3 leaves every radio button unchecked.
                int type = prefs.getInt("TYPE_DISTANCE_UNIT", 0);
                switch (type) {
                    case 0:
                        km2.setChecked(false);
                        m2.setChecked(true);
                        ft2.setChecked(false);
                        yd2.setChecked(false);
                        break;
                    case 1:
                        km2.setChecked(true);
                        m2.setChecked(false);
                        ft2.setChecked(false);
                        yd2.setChecked(false);
                        break;
                    case 2:
                        km2.setChecked(false);
                        m2.setChecked(false);
                        ft2.setChecked(true);
                        yd2.setChecked(false);
                        break;
                    case 3:
                        km2.setChecked(false);
                        m2.setChecked(false);
                        ft2.setChecked(false);
                        yd2.setChecked(true);
                        break;
                }
                // Each button handler follows the same order: check, dismiss, commit both
                // preference writes, then loadUnits and updateDistanceText. The text has to come
                // after loadUnits, or it would still use the old unit.
                km2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        km2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 1);
                        prefsEditor.commit();
                        // UnitPrefs keeps its own preferences; writing default_linear_unit there
                        // is what makes loadUnits pick the new unit.
                        final SharedPreferences prefs = UnitPrefs.getPreferences(Map4DistanceMapActivity.this);
                        prefs
                                .edit()
                                .putInt("default_linear_unit", 1)
                                .commit();
                        loadUnits();
                        updateDistanceText();
                    }
                });

                m2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        m2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 0);
                        prefsEditor.commit();
                        final SharedPreferences prefs =
                                UnitPrefs.getPreferences(Map4DistanceMapActivity.this);
                        prefs
                                .edit()
                                .putInt(
                                        "default_linear_unit",
                                        0)
                                .commit();
                        loadUnits();
                        updateDistanceText();

                    }
                });
                ft2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ft2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 2);
                        prefsEditor.commit();
                        final SharedPreferences prefs =
                                UnitPrefs.getPreferences(Map4DistanceMapActivity.this);
                        prefs
                                .edit()
                                .putInt(
                                        "default_linear_unit",
                                        2)
                                .commit();
                        loadUnits();
                        updateDistanceText();

                    }
                });
                yd2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yd2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 3);
                        prefsEditor.commit();
                        final SharedPreferences prefs =
                                UnitPrefs.getPreferences(Map4DistanceMapActivity.this);
                        prefs
                                .edit()
                                .putInt(
                                        "default_linear_unit",
                                        3)
                                .commit();
                        loadUnits();
                        updateDistanceText();

                    }
                });
                dialog.show();
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location services before the camera is saved.
        MapUtils.disconnectLocation(googleApiClient, this);
        if (googleMap != null) {
            // Saved as "lat#lon#zoom", for example "48.85#2.35#16.0"; onRequestPermissionsResult
            // reads it back to place the camera when permission is refused.
            final CameraPosition position = googleMap.getCameraPosition();
            if (position != null)
                getSharedPreferences("settings", MODE_PRIVATE)
                        .edit()
                        .putString("lastLocation", position.target.latitude + "#" + position.target.longitude + "#"
                                + position.zoom)
                        .commit();
        }
    }

    /**
     * Both coarse and fine location must be granted; either one alone gives false.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With permission, builds and connects the client only when the callback is non-null and no
     * client exists yet; onConnected follows asynchronously. Without permission on M or later it
     * stores the callback and requests both permissions with code 0; on older versions without
     * permission it does nothing.
     */
    public final void connectLocation(final ConnectCallback callback) {
        if (hasLocationPermission()) {
            if (callback != null && googleApiClient == null) {
                // The check for an existing client is made before this lock is taken.
                synchronized (this) {
                    googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(com.google.android.gms.location.LocationServices.API)
                            .build();
                    googleApiClient.connect();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingCallback = callback;
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the request made by connectLocation, where coarse comes first and fine second
        // in grantResults.
        if (requestCode == 0) {
            // The second result is fine location, which connectLocation needs as well.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                connectLocation(pendingCallback);
            else {

                // On denial the camera goes back to the position onDestroy saved:
                // "48.85#2.35#16.0" splits into three parts and moves to that point at zoom 16.
                // Any other part count is ignored, and a parse error is printed and skipped.
                final String lastLocation =
                        getSharedPreferences("settings", MODE_PRIVATE).getString(
                                "lastLocation", null);
                if (lastLocation != null && lastLocation.contains("#")) {
                    final String[] values = lastLocation.split("#");
                    try {
                        if (values.length == 3) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(Double.parseDouble(values[0]),
                                            Double.parseDouble(values[1])),
                                    Float.parseFloat(values[2])));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // pointStack mirrors the editor's points in order, so the line can be rebuilt after
        // recreation.
        outState.putSerializable("trace", pointStack);
        outState.putBoolean("metric", metricUnits);
        // The camera is saved only once a map exists; without it, restore reads 0 for position and
        // zoom.
        if (googleMap != null) {
            outState.putDouble("position-lon", googleMap.getCameraPosition().target.longitude);
            outState.putDouble("position-lat", googleMap.getCameraPosition().target.latitude);
            outState.putFloat("position-zoom", googleMap.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Once the map is ready, replays each saved point through addPoint into a new editor, then
     * moves the camera. Any exception ends the restore at that step; points already added stay.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        try {
            // Missing keys give false for metric and 0 for the camera values.
            metricUnits = savedInstanceState.getBoolean("metric");
            reset();
            for (LatLng point : (List<LatLng>) savedInstanceState.getSerializable("trace")) {
                addPoint(point);
            }
            // Uses the googleMap field rather than the callback's map parameter.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(
                            savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")),
                    savedInstanceState.getFloat("position-zoom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
            }
        });
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Refreshes linearUnit from UnitPrefs; it runs in onCreate before the first text update and
     * again after each unit choice.
     */
    public void loadUnits() {
        UnitPrefs unitPrefs = UnitPrefs.getInstance(this);
        linearUnit = unitPrefs.getUnit("default_linear_unit");
        unitPrefs.getUnit("default_square_unit");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Cycles the mode: DISTANCE goes to AREA; AREA goes to ELEVATION only if a network is
     * available and elevationEnabled is true, else back to DISTANCE; ELEVATION always goes to
     * DISTANCE. Each step ends in refreshDisplay.
     */
    public class ModeClickListener implements View.OnClickListener {

        public final Map4DistanceMapActivity activity;

        public ModeClickListener(Map4DistanceMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.mode == Mode.DISTANCE) {
                activity.mode = Mode.AREA;
                activity.refreshDisplay();
            } else {
                if (activity.mode == Mode.AREA && MapUtils.isNetworkAvailable(activity) && elevationEnabled)
                    activity.mode = Mode.ELEVATION;
                else
                    activity.mode = Mode.DISTANCE;
                activity.refreshDisplay();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        // A zoom of 2 or less is taken as the camera not having been placed yet; the first fix
        // then jumps to zoom 16 and clears firstLocationFix so later fixes never move the camera.
        if (location != null && googleMap.getCameraPosition().zoom <= 2f && firstLocationFix) {
            firstLocationFix = false;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0F));
        }
    }
}
