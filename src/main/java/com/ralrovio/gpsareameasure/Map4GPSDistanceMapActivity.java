/*
 * Shows a map on which the user measures a route, either by tapping points into an on-screen route
 * editor or by recording location fixes as the device moves. The editor is a RouteView placed in
 * editorArea; every edit calls back into onDataChanged, which recomputes the route length, copies
 * the points into pathPoints and rewrites the distance text in the chosen linear unit. Location
 * runs through connectGoogleApi: it either asks for permission or builds a client, whose
 * onConnected asks for updates every three seconds. onLocationChanged seeds the route with the
 * first fix and then appends each later fix that lies at least 3 m from the last one kept. Map
 * type, units and the last camera position are stored in shared preferences, while the trace,
 * recording flags and camera survive recreation through the instance state. onCreate must find the
 * views that resetEditor and updateDistanceText use before onMapReady runs.
 */
package com.ralrovio.gpsareameasure;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.style.AppUtils;
import app.listeners.GpsDistanceAddCoordinateClickListener;
import app.listeners.GpsDistanceAreaModeClickListener;
import app.listeners.CloseActivityListener;
import app.listeners.GpsDistancePointFileLoader;
import app.listeners.DeleteSelectedPointListener;
import app.listeners.GpsDistanceConfirmListener;
import app.listeners.GpsDistanceToggleListener;
import app.listeners.GpsDistanceMapType4Click;
import app.listeners.GpsDistanceDistanceModeClickListener;
import app.listeners.GpsDistanceElevationModeClickListener;
import app.listeners.GpsDistanceMapType2Click;
import app.listeners.GpsDistanceMapType3Click;
import app.listeners.GpsDistanceShareClickListener;
import app.listeners.GpsDistanceStopClickListener;
import app.listeners.GpsDistanceAdListener;
import app.listeners.GpsDistanceStartClickListener;
import app.listeners.GpsDistanceUndoClick;
import app.listeners.GpsDistanceLocationCanceledListener;
import app.listeners.Map4GpsLocationSuccessListener;
import app.listeners.Map4GpsSettingsFailureListener;
import app.listeners.GpsDistanceMapType1Click;
import app.listeners.MapUtils;
import app.listeners.OpenPointListClickListener;
import app.gps.area.PermissionCallback;
import app.listeners.ShowResultsClickListener;
import app.db.PointDatabase;
import app.map.route.MeasureListener;
import app.map.route.PointEditorView;
import app.map.route.RouteView;
import app.geo.NamedValue;
import app.model.PlaceInfo;
import app.util.GpsLocationTracker;
import app.util.MeasureUtils;
import app.util.UnitPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.tasks.Task;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Implements the map-ready, client-connection, location-update and MeasureListener callbacks, so
 * this one instance receives all of them. Its state fields are public, and the listener classes in
 * app.listeners receive this activity in their constructors.
 */
public class Map4GPSDistanceMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, MeasureListener {

    /**
     * Null until onMapReady runs, so code that can run earlier, such as the end of onCreate and
     * onCreateOptionsMenu, checks it before use.
     */
    public GoogleMap map;

    /**
     * Created in onCreate; its canGetLocation flag decides whether the location-settings check
     * runs.
     */
    public GpsLocationTracker locationTracker;
    public SettingsClient settingsClient;
    public LocationSettingsRequest locationSettingsRequest;
    /**
     * Emptied together with pathPoints when a file is loaded. pathPoints holds the editor's points,
     * refreshed on each change.
     */
    public final Stack<Polyline> polylineStack = new Stack<>();
    public final Stack<Marker> markerStack = new Stack<>();

    /**
     * Static, and loaded again from the marker drawable on every onMapReady.
     */
    public static BitmapDescriptor markerIcon;

    public AdView adView;
    /**
     * Measured in onCreate on KitKat and later and used as map padding in onMapReady, on the right
     * when landscapeNavBar is set and at the bottom otherwise.
     */
    public int navigationBarHeight;
    /**
     * Measured in onCreate; it is the top map padding and, plus 10 px, the top margin of the
     * overlay view.
     */
    public int statusBarHeight;
    /**
     * True when the screen is landscape and the real display is wider than the usable area,
     * meaning the navigation bar sits at the side.
     */
    public boolean landscapeNavBar;
    /**
     * Alpha 128 of 255 on black, so the colour is about half transparent.
     */
    public static final int traceColor = Color.argb(128, 0, 0, 0);

    /**
     * Written under the key "trace" in onSaveInstanceState; Stack extends Vector, which is
     * Serializable, so it can go into the Bundle and comes back as a List.
     */
    public final Stack<LatLng> pathPoints = new Stack<>();
    /**
     * Read from the "metric" setting in onCreate, with a default of true for every default locale
     * except exactly Locale.US, and carried through the instance state.
     */
    public static boolean metricUnits;

    /**
     * Static and shared by every instance; onCreate sets this one to no fraction digits and the
     * next one to at most two, so a later onCreate sets them again.
     */
    public static final NumberFormat wholeNumberFormat = NumberFormat.getInstance(Locale.getDefault());
    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
    public TextView distanceView;

    public PointEditorView pointsView = null;
    /**
     * Set only in onDataChanged from MeasureUtils.computeLength; updateDistanceText divides it by
     * unitSettings.value before showing it.
     */
    public double totalLength;

    public CustomElevationView elevationView;
    /**
     * Loaded by loadUnitPreferences; its value is the divisor and its name the suffix in
     * updateDistanceText, so it must be loaded before the first refreshDistanceView.
     */
    public NamedValue unitSettings;
    /**
     * ModeToggleListener moves from AREA to ELEVATION only while this is true and a network is
     * available.
     */
    public static boolean elevationAvailable = false;

    public FrameLayout editorArea;
    public TextView pointNameText;
    public PointDatabase pointDatabase;
    public List<Polygon> overlays = new ArrayList<>();
    public List<Polyline> polylines = new ArrayList<>();
    public TextView areaValueText;
    /**
     * Result code for a screen that returns edited points; onActivityResult rebuilds the route
     * from them.
     */
    private static final int REQUEST_EDIT = 201;
    /**
     * Used when starting SettingsTypeMapActivity; its result carries the new map type under
     * "DATA".
     */
    private static final int REQUEST_TYPE_MAPS = 205;
    public ImageView saveIcon, loadIcon, dataShareIcon;

    public FrameLayout adContainer;
    public TextView chooseText, areaText, elevationText, distanceText, unitText, shareText;

    public ImageView areaIcon, distanceIcon, unitIcon, elevationIcon, shareIcon;

    public GoogleApiClient googleApiClient;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public LinearLayout loadAreaLayout, shareLayout, distanceLayout, unitLayout, elevationLayout, areaLayout, detailShareLayout,
            detailUnitLayout, metricUnitLayout, moreShareLayout;

    public LinearLayout saveLayout;

    public LocationRequest locationRequest;
    public Location lastLocation;
    public Toolbar toolbar;
    public TextView hybridText, terrainText, normalText, satelliteText;

    public LinearLayout deleteLayout, undoLayout, selectLayout, mapLayout, toolsLayout, detailToolLayout, typeMapsLayout;
    /**
     * Starts as hybrid, then onCreate replaces it with the stored "TYPE_MAP3" value and
     * onActivityResult with a chosen type.
     */
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;
    public MenuItem typeMapItem;

    public ImageView stopIcon, startIcon, pointListIcon, savePointIcon, backIcon;

    /**
     * True until the first location fix seeds the route; while it is true onLocationChanged
     * records nothing. It is kept across recreation.
     */
    public boolean firstFix = true;

    /**
     * Set to DISTANCE in onCreate and then cycled by ModeToggleListener when the distance text is
     * tapped.
     */
    public MeasureMode measureMode;

    /**
     * Tracks whether the my-location layer is on; the acction_current menu item flips it together
     * with the layer.
     */
    public boolean locationEnabled = true;
    public boolean pointPanelVisible;

    /**
     * A float copy of totalLength, set in the same place.
     */
    public float totalDistance;
    /**
     * The last fix added to the route; each new fix is measured against it, so several small moves
     * add up until one crosses the 3 m threshold.
     */
    public Location lastFixLocation;
    /**
     * While true, onLocationChanged adds no points; it is cleared when the first fix seeds the
     * route and restored from the instance state.
     */
    public boolean stopped;
    /**
     * Kept while the permission dialog is open so onRequestPermissionsResult can pass the same
     * callback back into connectGoogleApi.
     */
    public PermissionCallback permissionCallback;

    /**
     * With both permissions granted, a client is built only when the callback is not null and no
     * client exists yet, so repeated calls connect at most once. Without them, on API 23 and later
     * the callback is stored and both location permissions are requested under code 0, which
     * onRequestPermissionsResult sends back here. Runtime requests exist only from API 23, so on
     * older releases this branch does nothing.
     */
    public final void connectGoogleApi(PermissionCallback permissionCallback) {

        if (hasLocationPermission()) {
            if (permissionCallback != null && googleApiClient == null) {
                synchronized (this) {
                    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                    builder.addConnectionCallbacks(this);
                    builder.addOnConnectionFailedListener(this);
                    builder.addApi(LocationServices.API);
                    googleApiClient = builder.build();
                    // Connecting is asynchronous; onConnected or onConnectionFailed follows later.
                    googleApiClient.connect();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.permissionCallback = permissionCallback;
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        int savedType = getSharedPreferences("settings", MODE_PRIVATE).getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);
        if (map != null) {
            map.setMapType(savedType);
        }
        getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("mapView", savedType).commit();
        // Tapping an existing marker adds its position to the route as a new point, so the route
        // can return to or close on a point already placed. Returning true consumes the tap, so
        // the map's default marker behaviour does not run.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                addPoint(marker.getPosition());
                return true;
            }
        });
        // Returning true suppresses the default camera move; the tap goes through the connection
        // path instead, which may ask for permission.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                requestLocationFor(Map4GPSDistanceMapActivity.this, new RequestLocationCallback());
                return true;
            }

            public class RequestLocationCallback implements PermissionCallback {
            }
        });
        // The my-location layer is turned on only when both coarse and fine permission are
        // granted.
        if (hasLocationPermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            map.setMyLocationEnabled(true);
        }
        // The padding keeps map controls clear of the system bars measured in onCreate: the status
        // bar at the top, and the navigation bar on the right in side-bar landscape or at the
        // bottom otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (landscapeNavBar) {
                map.setPadding(0, statusBarHeight, navigationBarHeight, 0);
            } else {
                map.setPadding(0, statusBarHeight, 0, navigationBarHeight);
            }
        }
        // When the screen is opened to view a file, its points are loaded from the intent's data
        // URI and the method returns, so the map type, UI settings, client connection and editor
        // reset below are skipped.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            GpsDistancePointFileLoader.loadPointsFromFile(getIntent().getData(), this);
            return;
        }
        map.setMapType(mapType);
        map.getUiSettings().a(true);
        map.getUiSettings().b(true);
        map.getUiSettings().c(true);
        // Passes a new, empty but non-null callback, which connectGoogleApi needs before it will
        // build a client.
        Map4GPSDistanceMapActivity.this.connectGoogleApi(new PermissionCallback() {
        });
        // Runs last, once map is set, so the new editor receives a non-null map in setMapListener.
        resetEditor();
    }

    /**
     * True only when both permissions are granted; a single grant returns false.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the default linear unit into unitSettings; the square unit is also requested here, but
     * its result is not kept.
     */
    public void loadUnitPreferences() {
        UnitPrefs unitPreference = UnitPrefs.getInstance(this);
        this.unitSettings = unitPreference.getUnit("default_linear_unit");
        unitPreference.getUnit("default_square_unit");
    }

    /**
     * Hands the point to the route editor, whose points are the line that is shown, saved and kept.
     */
    public void addPoint(LatLng latLng) {
        // The editor reports the change through onDataChanged, which updates the length and
        // pathPoints.
        this.pointsView.addPoint(latLng);
    }

    /**
     * Does nothing until distanceView is found in onCreate; otherwise it hides the elevation view
     * and rewrites the distance text, so elevationView must already be found.
     */
    public void refreshDistanceView() {
        if (this.distanceView != null) {

            this.elevationView.setVisibility(View.GONE);
            updateDistanceText();
        }
    }

    /**
     * Removes every polyline and polygon this activity tracks from the map and replaces the editor
     * with an empty RouteView, so all route points are dropped. It needs editorArea and
     * areaValueText from onCreate and is called from onMapReady, the first location fix, state
     * restore and returned point lists.
     */
    public void resetEditor() {
        for (Polyline polyline : this.polylines) {
            polyline.remove();
        }
        this.polylines.clear();
        for (Polygon item : this.overlays) {
            item.remove();
        }
        this.overlays.clear();
        if (this.pointsView != null) {
            // The outgoing editor's map link is cleared before the view is discarded.
            this.pointsView.setMapListener(null);
        }
        this.editorArea.removeAllViews();
        this.pointsView = new RouteView(this);
        this.editorArea.addView(this.pointsView);
        // MATCH_PARENT in both directions, so the editor covers the whole editor area.
        this.pointsView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.pointsView.setMapListener(this.map);
        // Registers this activity as the MeasureListener, so later edits call onDataChanged.
        this.pointsView.setDataChangeListener(this);
        this.areaValueText.setVisibility(View.GONE);
        // The area text is hidden and reset to a placeholder until something shows it again.
        this.areaValueText.setText(getString(R.string._distance) + ": --");
    }

    @Override
    public void onDataChanged() {
        if (this.pointsView != null) {
            this.totalLength = MeasureUtils.computeLength(this.pointsView.getPoints(), false);
            this.totalDistance = (float) this.totalLength;
            this.pathPoints.clear();
            for (app.geo.MapPoint m : this.pointsView.getPoints()) {
                this.pathPoints.push(new LatLng(m.latitude, m.longitude));
            }
            updateDistanceText();
            // Only a selected index above 0 copies that point's label into pointNameText; index 0
            // and negative values take the branch below. Both branches leave the text hidden.
            int selectedIndex = this.pointsView.getSelectedIndex();
            if (selectedIndex > 0) {
                app.geo.MapPoint point = this.pointsView.getPoints().get(selectedIndex);
                this.pointNameText.setVisibility(View.GONE);
                this.pointNameText.setText(point.label);
                return;
            }
            this.pointNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Formats with Locale.US, so the decimal point is "." and thousands use "," whatever the
     * device locale. A unit value up to 1 gives whole numbers and a larger one gives exactly three
     * decimals. For example, a length of 2500 with a unit of value 1000 named "km" shows
     * "2.500km", while a value of 1 shows "2,500" with its name appended directly, without a
     * space.
     */
    public void updateDistanceText() {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (this.unitSettings.value <= 1.0d) {
            decimalFormat.setMaximumFractionDigits(0);
        } else {
            decimalFormat.setMaximumFractionDigits(3);
            decimalFormat.setMinimumFractionDigits(3);
        }
        this.distanceView.setText(getString(R.string._distance) + ": " + decimalFormat.format(this.totalLength / this.unitSettings.value) + this.unitSettings.name);

    }

    /**
     * The three modes that ModeToggleListener cycles through when the distance text is tapped.
     */
    public enum MeasureMode {
        DISTANCE,
        AREA,
        ELEVATION;
    }

    /**
     * Tapping the distance text moves DISTANCE to AREA and ELEVATION to DISTANCE. AREA moves to
     * ELEVATION only with a network and elevationAvailable set, and to DISTANCE otherwise. A null
     * mode also goes to DISTANCE because it is neither DISTANCE nor AREA. Every branch targets the
     * same activity and then refreshes the distance view.
     */
    public class ModeToggleListener implements View.OnClickListener {
        public final Map4GPSDistanceMapActivity activity;

        public ModeToggleListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            MeasureMode nextMeasureMode = MeasureMode.AREA;
            Map4GPSDistanceMapActivity target;
            if (this.activity.measureMode == MeasureMode.DISTANCE) {
                target = this.activity;
            } else if (this.activity.measureMode != nextMeasureMode) {
                target = this.activity;
                nextMeasureMode = MeasureMode.DISTANCE;
            } else if (!MapUtils.isNetworkAvailable(this.activity) || !Map4GPSDistanceMapActivity.elevationAvailable) {
                target = this.activity;
                nextMeasureMode = MeasureMode.DISTANCE;
            } else {
                target = this.activity;
                nextMeasureMode = MeasureMode.ELEVATION;
            }
            target.measureMode = nextMeasureMode;
            target.refreshDistanceView();
        }

    }

    @Override
    public void onLocationChanged(Location location) {

        lastLocation = location;
        if (location != null) {
            double latitude;
            double longitude;
            // map must already be set here, since the camera position is read before anything
            // else.
            if (map.getCameraPosition().zoom <= 2.0f && firstFix) {
                resetEditor();
                startIcon.setVisibility(View.GONE);
                stopIcon.setVisibility(View.VISIBLE);
                stopped = false;

                firstFix = false;
                toolsLayout.setVisibility(View.GONE);
                detailToolLayout.setVisibility(View.GONE);

                lastFixLocation = location;

                // The first fix becomes the first route point, and the camera then centres on it
                // at zoom 16.
                LatLng gpsItem = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                try {
                    pointsView.addPoint(gpsItem);
                } catch (Exception e) {
                }


                LatLng latLng = new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude());
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
            }
            // Also runs in the same call right after seeding; lastFixLocation is then the same
            // fix, so the distance is 0 and no duplicate point is added.
            if (!stopped && !firstFix && pointsView != null) {

                if (lastFixLocation != null) {

                    // Haversine distance from the last recorded fix
                    double R = 6371; // km
                    double latitude2 = location.getLatitude();
                    double longitude2 = location.getLongitude();
                    // The latitude and longitude differences in degrees are multiplied by pi/180
                    // to give radians.
                    latitude = (latitude2 - lastFixLocation.getLatitude()) * 0.017453292519943295d;
                    longitude = (longitude2 - lastFixLocation.getLongitude()) * 0.017453292519943295d;
                    // latitude2 is reused to hold the haversine term: sin squared of half the
                    // latitude difference plus the cosines of both latitudes times sin squared of
                    // half the longitude difference.
                    latitude2 = ((Math.cos(lastFixLocation.getLatitude() * 0.017453292519943295d) * (Math.cos(location.getLatitude() * 0.017453292519943295d) * (Math.sin(longitude / 2.0d) * Math.sin(longitude / 2.0d)))) + (Math.sin(latitude / 2.0d) * Math.sin(latitude / 2.0d)));
                    // latitude is reused to hold the great-circle distance in km: R times the
                    // central angle 2·atan2(sqrt a, sqrt(1−a)).
                    latitude = R * (2.0d * Math.atan2(Math.sqrt(latitude2), Math.sqrt(1.0d - latitude2)));


                    // 0.003 km is 3 m. A move of 0.0001° in latitude gives 0.0001 × 0.017453 ×
                    // 6371 ≈ 0.0111 km, about 11 m, and is added. A move of 0.00002° gives about
                    // 2.2 m and is skipped, and lastFixLocation keeps the older fix.
                    if (latitude >= 0.003) {
                        LatLng gpsItem = new LatLng(location.getLatitude(), location.getLongitude());
                        try {
                            pointsView.addPoint(gpsItem);
                        } catch (Exception e) {
                        }

                        // The anchor moves to this fix even when addPoint threw, because the
                        // exception is caught above without further handling.
                        lastFixLocation = location;

                    }
                }


            }

        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(3000L);
        locationRequest.setFastestInterval(3000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException p) {

        }

        setContentView(R.layout.activity_gps_distance);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ads_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Get Ad Size
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Set the ad size for the AdView object
        adView.setAdSize(adSize);

        // Load the banner ad.
        adView.loadAd(adRequest);


        adView.setAdListener(new GpsDistanceAdListener(this));


        startIcon = (ImageView) findViewById(R.id.img_start);
        stopIcon = (ImageView) findViewById(R.id.img_stop);

        startIcon.setOnClickListener(new GpsDistanceStartClickListener(this));
        stopIcon.setOnClickListener(new GpsDistanceStopClickListener(this));

        // The "RATE_AREA_DISTANCE" file holds TYPE_MAP3 and TYPE_DISTANCE_UNIT, while the separate
        // "settings" file holds mapView, metric and lastLocation.
        prefs = this.getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        // Must come before refreshDistanceView, because updateDistanceText reads unitSettings.
        loadUnitPreferences();
        hybridText = findViewById(R.id.tv_hydrid);
        terrainText = findViewById(R.id.tv_terrain);
        normalText = findViewById(R.id.tv_normal);
        satelliteText = findViewById(R.id.tv_satallite);

        // Read before highlightMapTypeButton, which highlights the button for the current mapType.
        mapType = prefs.getInt("TYPE_MAP3", mapType);

        // Needs the four map-type texts found just above as well as the mapType read before it.
        highlightMapTypeButton();


        hybridText.setOnClickListener(new GpsDistanceMapType4Click(this));

        normalText.setOnClickListener(new GpsDistanceMapType1Click(this));

        satelliteText.setOnClickListener(new GpsDistanceMapType2Click(this));

        terrainText.setOnClickListener(new GpsDistanceMapType3Click(this));

        deleteLayout = findViewById(R.id.ll_delete);
        undoLayout = findViewById(R.id.ll_undo);
        selectLayout = findViewById(R.id.ll_select);
        detailToolLayout = findViewById(R.id.ll_detail_tool);
        mapLayout = findViewById(R.id.ll_map);
        toolsLayout = findViewById(R.id.ll_tools);
        typeMapsLayout = findViewById(R.id.ll_type_maps);

        chooseText = findViewById(R.id.tv_choose);

        chooseText.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));
        chooseText.setVisibility(View.GONE);
        detailToolLayout.setVisibility(View.GONE);
        typeMapsLayout.setVisibility(View.GONE);

        // tools click listeners
        undoLayout.setOnClickListener(new GpsDistanceUndoClick(this));
        selectLayout.setOnClickListener(new GpsDistanceConfirmListener(this));
        mapLayout.setOnClickListener(new GpsDistanceToggleListener(this));


        // The database is created once per activity instance.
        this.pointDatabase = new PointDatabase(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backIcon = toolbar.findViewById(R.id.img_back);
        backIcon.setOnClickListener(new CloseActivityListener(this));

        // Found before getMapAsync is called, because onMapReady's resetEditor adds the editor to
        // this layout.
        this.editorArea = findViewById(R.id.editor_area);

        this.pointNameText = findViewById(R.id.point_name);

        // Must exist before resetEditor runs, which hides it and sets its text.
        this.areaValueText = findViewById(R.id.txt_area);
        this.areaValueText.setVisibility(View.GONE);


        // toolbar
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

        savePointIcon = findViewById(R.id.btn_save_point);
        pointListIcon = findViewById(R.id.btn_point_list);
        pointListIcon.setVisibility(View.GONE);
        pointListIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));

        savePointIcon.setOnClickListener(new GpsDistanceAddCoordinateClickListener(this));

        pointListIcon.setOnClickListener(new OpenPointListClickListener(this));


        this.saveIcon = findViewById(R.id.img_save);
        dataShareIcon = findViewById(R.id.img_dt_share);
        this.loadIcon = findViewById(R.id.img_load);

        AppUtils.tintGpsDistanceImage(this, R.color.white, saveIcon);  // save
        AppUtils.tintGpsDistanceImage(this, R.color.white, dataShareIcon); // share
        AppUtils.tintGpsDistanceImage(this, R.color.white, loadIcon); // load

        this.areaLayout.setOnClickListener(new GpsDistanceAreaModeClickListener(this));

        AppUtils.setGpsDistanceText(this, R.color.colorPrimary, areaText);

        AppUtils.tintGpsDistanceImage(this, R.color.white, areaIcon);

        areaIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_erea_selected));


        distanceLayout = findViewById(R.id.ll_distance);

        distanceLayout.setOnClickListener(new GpsDistanceDistanceModeClickListener(this));

        unitLayout = findViewById(R.id.ll_unit);

        unitLayout.setOnClickListener(new ShowResultsClickListener(this));

        elevationLayout = findViewById(R.id.ll_elevation);

        elevationLayout.setOnClickListener(new GpsDistanceElevationModeClickListener(this));

        shareLayout = findViewById(R.id.ll_share);

        shareLayout.setOnClickListener(new GpsDistanceShareClickListener(this));

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationTracker = new GpsLocationTracker(this);

        // When the tracker reports no location, the current settings are checked against a single
        // high-accuracy request. The outcome goes to the success, failure and cancel listeners,
        // and the failure listener runs on the main thread.
        if (!locationTracker.canGetLocation) {
            ArrayList<LocationRequest> locationRequests = new ArrayList<>();
            LocationRequest locationRequestHighAccuracy = new LocationRequest();
            locationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequests.add(locationRequestHighAccuracy);
            locationSettingsRequest = new LocationSettingsRequest(locationRequests, true, false, null);
            settingsClient = LocationServices.getSettingsClient(this);

            Task<LocationSettingsResponse> settingsTask = settingsClient.checkLocationSettings(locationSettingsRequest);

            settingsTask.addOnSuccessListener(new Map4GpsLocationSuccessListener(this));
            Map4GpsSettingsFailureListener failureListener = new Map4GpsSettingsFailureListener(this);
            settingsTask.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);
            settingsTask.addOnCanceledListener(new GpsDistanceLocationCanceledListener(this));

        }
        // Found before the first refreshDistanceView, which sets its visibility.
        this.elevationView = (CustomElevationView) findViewById(R.id.elevationsview);


        wholeNumberFormat.setMaximumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);


        // Only a default locale equal to Locale.US defaults to non-metric; for example, a locale
        // of English in Canada still defaults to metric.
        metricUnits = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("metric", !Locale.getDefault().equals(Locale.US));


        View view = findViewById(R.id.topCenterOverlay);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then map is null, so the setMapType at
        // the end of this method is skipped when the map is not yet ready.
        supportMapFragment.getMapAsync(this);
        distanceView = (TextView) findViewById(R.id.distance);
        // The first refresh runs before measureMode is set; the refresh after the assignment below
        // runs with DISTANCE.
        refreshDistanceView();

        distanceView.setOnClickListener(new ModeToggleListener(this));
        deleteLayout.setOnClickListener(new DeleteSelectedPointListener(this));

        measureMode = MeasureMode.DISTANCE;
        refreshDistanceView();


        // On KitKat and later the overlay view is moved below the status bar with an extra 10 px,
        // and the bar heights used for map padding are measured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = MapUtils.getStatusBarHeight(this);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, statusBarHeight + 10, 0, 0);
            view.setLayoutParams(params);

            navigationBarHeight = MapUtils.getNavigationBarHeight(this);

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            DisplayMetrics standardDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(standardDisplayMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);

            // The real metrics include the system bars and the standard metrics do not. For
            // example, a real width of 2340 against a usable width of 2214 leaves 126 px, so in
            // landscape the navigation bar is at the side.
            landscapeNavBar = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE &&
                    (realDisplayMetrics.widthPixels - standardDisplayMetrics.widthPixels) > 0;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) elevationView.getLayoutParams();
            elevationView.setLayoutParams(layoutParams);
        }
        // mapType is read again from the stored "TYPE_MAP3" value and applied only if the map is
        // already available.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        if (map != null) {
            map.setMapType(mapType);

        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The map is handed over only after this call, so the trace and camera are restored once
        // it is ready.
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
        try {
            // Any exception in this block, including a missing "trace" that leaves path null, is
            // caught and printed. The editor then stays as resetEditor left it.
            metricUnits = savedInstanceState.getBoolean("metric");

            List<LatLng> path = (List<LatLng>) savedInstanceState.getSerializable("trace");
            resetEditor();
            for (LatLng p : path) {
                addPoint(p);
            }
            // A recording goes on from the last recorded fix.
            firstFix = savedInstanceState.getBoolean("firstFix", true);
            stopped = savedInstanceState.getBoolean("stopped");
            lastFixLocation = savedInstanceState.getParcelable("lastFix");
            // The stop icon is shown only for a recording that was running: the first fix was
            // taken and recording was not stopped.
            if (!firstFix && !stopped) {
                startIcon.setVisibility(View.GONE);
                stopIcon.setVisibility(View.VISIBLE);
            }

            // Missing keys read as 0, so a state saved without a map restores the camera to 0,0 at
            // zoom 0.
            double lat = savedInstanceState.getDouble("position-lat");
            double lon = savedInstanceState.getDouble("position-lon");
            float zoom = savedInstanceState.getFloat("position-zoom");
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        } catch (Exception e) {
            e.printStackTrace();
        }
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("trace", pathPoints);
        outState.putBoolean("metric", metricUnits);
        outState.putBoolean("firstFix", firstFix);
        outState.putBoolean("stopped", stopped);
        outState.putParcelable("lastFix", lastFixLocation);
        if (map != null) {
            outState.putDouble("position-lon", map.getCameraPosition().target.longitude);
            outState.putDouble("position-lat", map.getCameraPosition().target.latitude);
            outState.putFloat("position-zoom", map.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * A static entry point that passes the activity and callback to connectGoogleApi.
     */
    public static void requestLocationFor(Map4GPSDistanceMapActivity activity, PermissionCallback permission) {
        activity.connectGoogleApi(permission);
    }

    /**
     * True only when the activity holds both location permissions.
     */
    public static boolean hasPermissionFor(Map4GPSDistanceMapActivity activity) {
        return activity.hasLocationPermission();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_show_current_dots, menu);

        typeMapItem = menu.findItem(R.id.action_type_map);

        if (mapType == GoogleMap.MAP_TYPE_HYBRID)
            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
        else if (mapType == GoogleMap.MAP_TYPE_SATELLITE)
            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
        else if (mapType == GoogleMap.MAP_TYPE_NORMAL)
            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
        else if (mapType == GoogleMap.MAP_TYPE_TERRAIN)
            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);

        if (map != null)
            map.setMapType(mapType);

        return true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MapUtils.disconnectLocation(googleApiClient, this);
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            if (position != null) {
                getSharedPreferences("settings", MODE_PRIVATE).edit().putString("lastLocation", position.target.latitude + "#" + position.target.longitude + "#" + position.zoom).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case R.id.acction_current:
                // The my-location layer is toggled only with a map and both permissions; otherwise
                // locationEnabled stays as it was.
                if (map != null && hasLocationPermission() && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    if (locationEnabled) {
                        locationEnabled = false;
                        map.setMyLocationEnabled(false);
                    } else {
                        locationEnabled = true;
                        map.setMyLocationEnabled(true);
                    }
                }
                break;

            case R.id.action_type_map:
                final Intent intent = new Intent(this, SettingsTypeMapActivity.class);

                // The chosen type comes back in onActivityResult under REQUEST_TYPE_MAPS.
                Map4GPSDistanceMapActivity.this.startActivityForResult(intent, REQUEST_TYPE_MAPS);
                break;

            case R.id.action_units:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_settings_distance_units, null);
                builder.setView(sheetView);
                final RadioButton rad_km2 = sheetView.findViewById(R.id.rad_km2);
                final RadioButton rad_m2 = sheetView.findViewById(R.id.rad_m2);
                final RadioButton rad_ft2 = sheetView.findViewById(R.id.rad_ft2);
                final RadioButton rad_yd2 = sheetView.findViewById(R.id.rad_yd2);

                final ImageView imageView = sheetView.findViewById(R.id.img_close);

                final AlertDialog dialog = builder.create();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The stored code checks one radio button: 0 meters, 1 kilometers, 2 feet, 3
                // yards. Any other code leaves all four unchecked.
                int unit = prefs.getInt("TYPE_DISTANCE_UNIT", 0);
                switch (unit) {
                    case 0: // Meters
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(true);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(false);
                        break;
                    case 1: // Kilometers
                        rad_km2.setChecked(true);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(false);
                        break;
                    case 2: // Feet
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(true);
                        rad_yd2.setChecked(false);
                        break;
                    case 3: // Yards
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(true);
                        break;
                    default:
                        break;

                }


                // Each choice writes the same code both to TYPE_DISTANCE_UNIT and to the UnitPrefs
                // key default_linear_unit, then reloads unitSettings and redraws the distance so
                // the new unit shows at once. The codes are km2 → 1, m2 → 0, ft2 → 2 and yd2 → 3.
                rad_km2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_km2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 1);
                        prefsEditor.commit();
                        UnitPrefs.getPreferences(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 1).commit();
                        loadUnitPreferences();
                        updateDistanceText();
                    }
                });

                rad_m2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_m2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 0);
                        prefsEditor.commit();
                        UnitPrefs.getPreferences(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 0).commit();
                        loadUnitPreferences();
                        updateDistanceText();
                    }
                });

                rad_ft2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_ft2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 2);
                        prefsEditor.commit();
                        UnitPrefs.getPreferences(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 2).commit();
                        loadUnitPreferences();
                        updateDistanceText();
                    }
                });

                rad_yd2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_yd2.setChecked(true);
                        dialog.dismiss();
                        prefsEditor.putInt("TYPE_DISTANCE_UNIT", 3);
                        prefsEditor.commit();
                        UnitPrefs.getPreferences(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 3).commit();
                        loadUnitPreferences();
                        updateDistanceText();
                    }
                });


                dialog.show();
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * For each of the four known types exactly one text gets the selected background and white
     * text; any other mapType leaves all four buttons as they were.
     */
    private void highlightMapTypeButton() {
        // Highlight the button of the current map type
        if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            hybridText.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            hybridText.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            hybridText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalText.setTextColor(ContextCompat.getColor(this, R.color.white));
            normalText.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            satelliteText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            hybridText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            normalText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteText.setTextColor(ContextCompat.getColor(this, R.color.white));
            satelliteText.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            hybridText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            hybridText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            terrainText.setTextColor(ContextCompat.getColor(this, R.color.white));
            terrainText.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            normalText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            normalText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            satelliteText.setTextColor(ContextCompat.getColor(this, R.color.black_color));
            satelliteText.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0) {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // The second result is fine location, which connectGoogleApi needs as well.
            // Retries the connection with the callback saved when permission was requested.
            Map4GPSDistanceMapActivity.this.connectGoogleApi(permissionCallback);

            // Turns on the my-location layer once either permission is granted; map must already
            // be set.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        } else {
            String lastLocation = this.getSharedPreferences("settings", MODE_PRIVATE).getString("lastLocation", null);
            // Only a stored value with exactly three parts is used; for example "10.5#20.25#12.0"
            // moves to 10.5, 20.25 at zoom 12. A part that cannot be parsed is printed and the
            // camera stays where it was.
            if (lastLocation != null && lastLocation.contains("#")) {
                String[] tokens = lastLocation.split("#");
                try {
                    if (tokens.length == 3) {
                        LatLng position = new LatLng(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]));
                        float zoom = Float.parseFloat(tokens[2]);
                        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_EDIT:

                if (resultCode == RESULT_OK && data != null) {

                    // Each PlaceInfo carries latitude in description and longitude in note as
                    // text, parsed with Double.valueOf. An empty list leaves the map and the route
                    // unchanged.
                    ArrayList<PlaceInfo> coordinatePoints = (ArrayList<PlaceInfo>) data.getSerializableExtra("POINT");

                    int count = coordinatePoints.size();
                    if (count > 0) {
                        if (map != null) {
                            // Clears every marker and shape on the map before the editor is
                            // replaced and refilled, in the list's order.
                            map.clear();
                        }
                        resetEditor();

                        for (int i = 0; i < count; i++) {

                            LatLng markerNode = new LatLng(Double.valueOf(coordinatePoints.get(i).description), Double.valueOf(coordinatePoints.get(i).note));

                            addPoint(markerNode);
                        }

                    }
                }
                break;

            case REQUEST_TYPE_MAPS:

                if (resultCode == RESULT_OK && data != null) {
                    // A result without "DATA" yields 0, which is MAP_TYPE_NONE. The icon and the
                    // map update only when the map exists, and typeMapItem must have been set by
                    // onCreateOptionsMenu.
                    mapType = data.getIntExtra("DATA", 0);
                    if (map != null) {

                        if (mapType == GoogleMap.MAP_TYPE_HYBRID)
                            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
                        else if (mapType == GoogleMap.MAP_TYPE_SATELLITE)
                            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
                        else if (mapType == GoogleMap.MAP_TYPE_NORMAL)
                            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
                        else if (mapType == GoogleMap.MAP_TYPE_TERRAIN)
                            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);

                        map.setMapType(mapType);
                    }
                }
                break;
            case 214:
                // Passes a new non-null callback, so a client is built if permission is granted
                // and none exists yet.
                Map4GPSDistanceMapActivity.this.connectGoogleApi(new PermissionCallback() {
                });
                break;
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onSelectionChanged(int action) {

    }


}
