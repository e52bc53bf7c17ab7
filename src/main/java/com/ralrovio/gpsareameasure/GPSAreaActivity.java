/*
 * Shows a Google map on which the user builds a shape, either by tapping markers or by walking
 * while fused location fixes are recorded, and displays the shape's area in a chosen unit.
 * onCreate finds the views, attaches the listener classes, reads the stored map type and area
 * unit, and asks for the map. onMapReady then configures the map and connects the location client,
 * whose fixes reach onLocationChanged and are added to the editor view in shapeView. The editor
 * reports changes through onDataChanged, which recomputes area and length and copies the points
 * into the points stack. Map type, area unit and last camera position are kept in shared
 * preferences, while the trace, the recording flags and the camera survive recreation through the
 * instance-state bundle.
 */
package com.ralrovio.gpsareameasure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.Task;

import app.listeners.AddCurrentLocationListener;
import app.measure.core.ConnectCallback;
import app.listeners.GpsAreaAdListener;
import app.listeners.GpsAreaAreaModeClickListener;
import app.listeners.GpsAreaDeleteSelectedClickListener;
import app.listeners.GpsAreaDistanceModeClickListener;
import app.listeners.GpsAreaElevationModeClickListener;
import app.listeners.GpsAreaLocationCanceledListener;
import app.listeners.GpsAreaLocationSettingsFailureListener;
import app.listeners.GpsAreaPointFileLoader;
import app.listeners.GpsAreaPointListClickListener;
import app.listeners.GpsAreaResultsClickListener;
import app.listeners.GpsAreaShareClickListener;
import app.listeners.GpsAreaStartClickListener;
import app.listeners.GpsAreaStopClickListener;
import app.listeners.GpsAreaTypeFourClickListener;
import app.listeners.GpsAreaTypeOneClickListener;
import app.listeners.GpsAreaTypeThreeClickListener;
import app.listeners.GpsAreaTypeTwoClickListener;
import app.listeners.GpsAreaUndoClick;
import app.listeners.GpsCloseListener;
import app.listeners.GpsLayerToggleListener;
import app.listeners.GpsPointConfirmListener;
import app.listeners.LocationResultListener;
import app.listeners.MapUtils;
import app.db.PointDatabase;
import app.geo.MapPoint;
import app.geo.NamedValue;
import app.model.PlaceInfo;
import app.util.GpsLocationTracker;
import app.util.MeasureUtils;
import app.util.UnitPrefs;
import app.map.route.AreaMeasureView;
import app.map.route.MeasureListener;
import app.map.route.PointEditorView;
import app.style.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Receives four kinds of callbacks: map readiness, Google API client connection events, fused
 * location updates, and MeasureListener changes from the editor view. Most fields are public, and
 * the activity passes itself to each listener class it constructs.
 */
public class GPSAreaActivity extends AppCompatActivity
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        MeasureListener
{
	/**
	 * Alpha 128 of 255 gives a black that is about half opaque.
	 */
	public static final int translucentBlack = Color.argb(128, 0, 0, 0);

	/**
	 * Static, so it is shared by every instance. ModeToggleClickListener switches from area mode
	 * to elevation mode only while this is true.
	 */
	public static boolean elevationEnabled = false;

	/**
	 * Static, and null until onMapReady builds it from the marker drawable.
	 */
	public static BitmapDescriptor markerIcon;

	/**
	 * Uses the device locale's separators, unlike formatArea, which always formats with Locale.US.
	 * onCreate limits it to zero fraction digits.
	 */
	public static final NumberFormat areaFormat = NumberFormat.getInstance(Locale.getDefault());

	/**
	 * Static. onCreate sets it to true, and a restore overwrites it with the "metric" value from
	 * the bundle.
	 */
	public static boolean metricUnits = true;

	/**
	 * onCreate limits this format to two fraction digits.
	 */
	public static final NumberFormat distanceFormat = NumberFormat.getInstance(Locale.getDefault());
	/**
	 * Emptied together when a file is loaded. points holds the editor's points, refreshed on each
	 * change.
	 */
	public final Stack<Polyline> polylines = new Stack<>();
	public final Stack<com.google.android.gms.maps.model.Marker> markers = new Stack<>();
	/**
	 * onSaveInstanceState stores this stack under "trace", so it is the copy of the shape that
	 * survives recreation.
	 */
	public final Stack<LatLng> points = new Stack<>();
	/**
	 * reset removes each segment from the map before it clears this list.
	 */
	public List<Polyline> segmentList = new ArrayList<>();
	/**
	 * Stays true until the first fix arrives while the camera is zoomed out. Until then
	 * onLocationChanged adds no recorded points, and the value is kept across recreation.
	 */
	public boolean firstFix = true;
	public SharedPreferences.Editor prefsEditor;
	public ImageView startButton;
	public ImageView stopButton;
	public TextView chooseText;
	public TextView hybridText;
	public TextView normalText;
	public TextView satelliteText;
	public TextView terrainText;
	public LinearLayout undoLayout;
	public LinearLayout selectLayout;
	public LinearLayout detailToolLayout;
	public LinearLayout mapLayout;
	public LinearLayout typeMapsLayout;
	public LinearLayout toolsLayout;
	/**
	 * Starts as hybrid. onCreate overwrites it from "TYPE_MAP3", and the result of the map-type
	 * screen (request 205) replaces it.
	 */
	public int mapType = GoogleMap.MAP_TYPE_HYBRID;
	public ImageView loadIcon;
	public ImageView dtShareIcon;
	public LinearLayout deleteLayout;
	public ImageView saveIcon;
	/**
	 * Kept while permissions are being requested, so onRequestPermissionsResult can pass it back
	 * to connectLocationClient.
	 */
	public ConnectCallback pendingCallback;
	public Location lastLocation;
	public TextView shareText;
	public LinearLayout unitLayout;
	public TextView elevationText;
	public ImageView unitIcon;
	public ImageView elevationIcon;
	/**
	 * The unscaled value from MeasureUtils.computeArea. The display divides it by areaUnit.value.
	 */
	public double areaValue;
	/**
	 * The last fix that became a point. Each new fix is measured against it, and it moves only
	 * when a point is actually added.
	 */
	public Location anchorLocation;
	public CustomElevationView elevationView;
	public LinearLayout detailUnitLayout;
	public LinearLayout metricUnitLayout;
	public LinearLayout saveLayout;
	public LinearLayout loadAreaLayout;
	public LinearLayout detailShareLayout;
	public LinearLayout moreShareLayout;
	public ImageView savePointIcon;
	public ImageView pointListIcon;
	public PointDatabase pointManager;
	public int statusBarHeight;
	public int navBarHeight;
	/**
	 * True when the navigation bar takes width in landscape; onMapReady then pads the map on the
	 * right instead of at the bottom.
	 */
	public boolean navBarInLandscape;
	public LinearLayout areaLayout;
	public LinearLayout distanceLayout;
	public LinearLayout elevationLayout;
	public LinearLayout shareLayout;
	public TextView modeLabel;
	public boolean tracking;
	/**
	 * The current measure mode, cycled by ModeToggleClickListener; onCreate starts it at AREA.
	 */
	public MeasureMode mode;
	public ImageView areaIcon;
	public ImageView distanceIcon;
	public ImageView shareIcon;
	public GoogleMap googleMap;
	/**
	 * While true, location fixes are not recorded as points. It is kept across recreation.
	 */
	public boolean pendingStart;
	/**
	 * Null until reset runs, and replaced by a new AreaMeasureView on each reset.
	 */
	public PointEditorView shapeView = null;
	public List<com.google.android.gms.maps.model.Polygon> overlayList = new ArrayList<>();
	/**
	 * Holds the unit's name and its factor. loadUnitPreferences sets it, and onCreate calls that
	 * before anything formats an area.
	 */
	public NamedValue areaUnit;
	public TextView pointNameText;
	public GoogleApiClient apiClient;
	public Toolbar toolbar;
	/**
	 * The result of MeasureUtils.computeLength narrowed to float; onDataChanged recomputes it on
	 * every change.
	 */
	public float totalDistance;
	public SettingsClient locationClient;
	public SharedPreferences prefs;
	public LocationRequest locationRequest;
	public LocationSettingsRequest mLocationSettingsRequest;

	public FrameLayout editorArea;

	public ImageView backIcon;
	public TextView distanceText;
	public AdView adView;
	public FrameLayout adContainer;
	public TextView areaText;
	public TextView hiddenAreaText;
	public TextView unitText;
	public GpsLocationTracker locationHelper;
	/**
	 * Mirrors whether the map's my-location layer is on, and flips each time the acction_current
	 * menu item is chosen.
	 */
	public boolean toggleLocation = true;
	public boolean pointPanelVisible;
	/**
	 * Null until onCreateOptionsMenu runs. The result handler for request 205 sets its icon.
	 */
	public MenuItem typeMapItem;

	/**
	 * Static entry point that asks whether both location permissions are held.
	 */
	public static boolean isLocationPermissionGranted(GPSAreaActivity mapActivity) {
		return mapActivity.hasLocationPermission();
	}

	/**
	 * Static entry point that forwards to connectLocationClient on the given activity.
	 */
	public static void startLocationConnect(GPSAreaActivity mapActivity, ConnectCallback resumeAfterConnect) {
		mapActivity.connectLocationClient(resumeAfterConnect);
	}

	/**
	 * The callback is only tested for null and stored; it is never invoked here. When both
	 * permissions are held, a client is built and connected only if none exists yet, so repeated
	 * calls reuse the first client. Without permission on API 23 and above, the callback is kept
	 * and both permissions are requested. Below API 23 without permission, the call does nothing.
	 */
	public final void connectLocationClient(final ConnectCallback callback){
		if(hasLocationPermission()) {
			if(callback != null && apiClient == null){
				// Locks on the activity while the single client is built and assigned.
				synchronized (this) {
					GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
					builder.addConnectionCallbacks(this);
					builder.addOnConnectionFailedListener(this);
					builder.addApi(LocationServices.API);
					apiClient = builder.build();
					// The result of connecting arrives later in onConnected or onConnectionFailed.
					apiClient.connect();
				}
			}
		}
		else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			this.pendingCallback = callback;
			// Request code 0 is the case that onRequestPermissionsResult handles.
			requestPermissions(new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION }, 0);
		}
	}

	/**
	 * Hands the position to the area editor, whose points are the area that is shown, saved and
	 * kept.
	 */
	public void addPoint(LatLng position){
		// Needs shapeView to be non-null, so reset must have run first. The editor owns the point
		// list, and this activity only reads it back in onDataChanged.
		shapeView.addPoint(position);
	}

	/**
	 * Clears the overlays and puts a new, empty area editor on the map.
	 */
	public void reset(){
		// Each segment is taken off the map before the list is emptied; emptying the list alone
		// would leave the lines drawn.
		for(Polyline segment : segmentList){
			segment.remove();
		}
		segmentList.clear();
		for(com.google.android.gms.maps.model.Polygon overlay : overlayList){
			overlay.remove();
		}
		overlayList.clear();

		// Detaches the old editor from the map so it stops reacting to the map before it is
		// dropped.
		if(shapeView != null){
			shapeView.setMapListener(null);
		}
		// Removing every view first means only one editor is ever inside editorArea.
		editorArea.removeAllViews();
		shapeView = new AreaMeasureView(this);
		editorArea.addView(shapeView);
		shapeView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// googleMap is still null if reset runs before onMapReady.
		shapeView.setMapListener(googleMap);
		shapeView.setDataChangeListener(this);
	}

	/**
	 * Hides the elevation view and shows the area text, but only once modeLabel has been found.
	 * For example, an areaValue of 25000 with a unit factor of 10000 gives 2.5, which is shown as
	 * "2.500" followed by the unit name. Before any points exist, areaValue is 0.
	 */
	public void refreshArea(){

		if(modeLabel != null){
			elevationView.setVisibility(View.GONE);
			modeLabel.setText(getString(com.ralrovio.gpsareameasure.R.string._area) + ": " +
					formatArea(areaValue / areaUnit.value, areaUnit) + areaUnit.name);
		}
	}

	/**
	 * Formats with Locale.US, so the decimal mark is always "." and groups are split by ",". Units
	 * with a factor of 1 or less get no decimals, so 1234.6 becomes "1,235". Larger factors get
	 * exactly three decimals, so 2.5 becomes "2.500". The parameter hides the areaValue field, so
	 * callers pass a value that is already scaled.
	 */
	public final String formatArea(double areaValue, NamedValue unit) {

		DecimalFormat mFormat;
		mFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

		if (unit.value <= 1.0){
			mFormat.setMaximumFractionDigits(0);
		} else {
			mFormat.setMaximumFractionDigits(3);
			mFormat.setMinimumFractionDigits(3);
		}
		return mFormat.format(areaValue);
	}

	/**
	 * Writes the same text as refreshArea but skips the null check and the elevation-view change,
	 * so modeLabel must already be set.
	 */
	public void updateAreaText() {
		modeLabel.setText(getString(com.ralrovio.gpsareameasure.R.string._area) + ": " +
				formatArea(areaValue / areaUnit.value, areaUnit) + areaUnit.name);

	}

	@Override
	public void onMapReady(GoogleMap map) {
		// From here on, the other methods can use googleMap; before this point it is null.
		googleMap = map;

		markerIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(com.ralrovio.gpsareameasure.R.drawable.marker);

		// The "mapView" value in the "settings" file defaults to normal and is written back
		// straight away. Unless the activity was opened to view a file, mapType replaces it
		// further down.
		int currentViewType = getSharedPreferences("settings",MODE_PRIVATE).getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);
		if (googleMap != null) {
			googleMap.setMapType(currentViewType);
		}
		getSharedPreferences("settings",MODE_PRIVATE).edit()
				.putInt("mapView",currentViewType).commit();

		// Tapping a marker adds its position to the shape. Returning true consumes the tap, so the
		// map's default marker behaviour does not run.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener(){
			@Override
			public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
				addPoint(marker.getPosition());
				return true;
			}
		});

		// Returning true stops the default camera jump and only starts the location connection.
		googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener(){
			@Override
			public boolean onMyLocationButtonClick() {
				startLocationConnect(GPSAreaActivity.this, new ConnectCallback() {
				});
				return true;
			}
		});

		// setMyLocationEnabled needs a granted location permission, hence the check just before
		// it. The early return also skips the padding and intent handling below.
		if(hasLocationPermission()){
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			googleMap.setMyLocationEnabled(true);
		}

		// Padding keeps the map's controls clear of the status bar and navigation bar. In
		// landscape with a side navigation bar, the padding goes on the right instead of at the
		// bottom.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(navBarInLandscape){
				googleMap.setPadding(0,statusBarHeight, navBarHeight, 0);
			} else {
				googleMap.setPadding(0,statusBarHeight, 0, navBarHeight);
			}
		}

		// When launched to view data, the coordinates are loaded from the intent's URI. Otherwise
		// the stored map type is applied, three UI settings are switched on, and the location
		// connection starts.
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
			GpsAreaPointFileLoader.loadCoordinates(getIntent().getData(), this);
		} else {
			googleMap.setMapType(mapType);
			googleMap.getUiSettings().a(true);
			googleMap.getUiSettings().b(true);
			googleMap.getUiSettings().c(true);
			startLocationConnect(this, new ConnectCallback(){
			});
		}
	}

	@Override
	public void onDataChanged() {

			// Recomputes area and length from the editor's points. It then refills the points
			// stack so that onSaveInstanceState saves the current shape.
			if (this.shapeView != null) {
				List<MapPoint> points = this.shapeView.getPoints();
				this.areaValue = MeasureUtils.computeArea(points);
				this.totalDistance = (float) MeasureUtils.computeLength(points, true);
				this.points.clear();
				for (MapPoint m : points) {
					this.points.push(new LatLng(m.latitude, m.longitude));
				}
				updateAreaText();

				// Only a selected index above 0 sets the label text. Both branches leave the label
				// hidden.
				int selected = this.shapeView.getSelectedIndex();
				if (selected > 0) {
					MapPoint marker = this.shapeView.getPoints().get(selected);
					pointNameText.setVisibility(View.GONE);
					pointNameText.setText(marker.label);
				} else {
					pointNameText.setVisibility(View.GONE);
				}
			}
	}

	@Override
	public void onSelectionChanged(int position) {

	}

	/**
	 * Request codes: 214 reconnects location whatever the result; 201 brings back a list of points
	 * to load; 205 brings back a map type.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode){

			case 214:
				this.startLocationConnect(this, new ConnectCallback(){ });
				break;
			case 201:
				if(resultCode == Activity.RESULT_OK && data != null){
					// Each PlaceInfo carries the latitude in description and the longitude in
					// note, as text that Double.valueOf parses. An empty list leaves the map and
					// the shape untouched.
					ArrayList<PlaceInfo> trackPoints = (ArrayList<PlaceInfo>) data.getSerializableExtra("POINT");
					int trackPointsSize = trackPoints.size();
					if(trackPointsSize > 0){
						if (this.googleMap != null){
							// clear takes every marker, line and polygon off the map, which is why
							// the editor is rebuilt right after.
							this.googleMap.clear();
						}
						// Loaded points replace the editor's points, as the cleared map shows.
						reset();
						for (int i = 0; i < trackPointsSize; i++){
							LatLng latLng = new LatLng(Double.valueOf(trackPoints.get(i).description), Double.valueOf(trackPoints.get(i).note));
							this.addPoint(latLng);
						}
					}
				}
				break;
			case 205:
				if(resultCode == Activity.RESULT_OK && data != null){
					// Map type codes follow GoogleMap constants: 1 normal, 2 satellite, 3 terrain,
					// 4 hybrid. A result without "DATA" gives 0, which changes no icon.
					// typeMapItem must already be set by onCreateOptionsMenu.
					this.mapType = data.getIntExtra("DATA",0);
					// The icon and map type change only once the map exists. The chosen mapType is
					// kept either way.
					if (googleMap != null) {
						if (this.mapType == GoogleMap.MAP_TYPE_HYBRID) {
							this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_google_maps_black_24dp);
						} else {
							if (this.mapType == GoogleMap.MAP_TYPE_SATELLITE){
								this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_satellite_black_24dp);
							} else {
								if (this.mapType == GoogleMap.MAP_TYPE_NORMAL){
									this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_map_black_24dp);
								} else {
									if (this.mapType == GoogleMap.MAP_TYPE_TERRAIN){
										this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_terrain_black_24dp);
									}
								}
							}
						}
						googleMap.setMapType(this.mapType);
					}
				}
				break;
		}
	}

	/**
	 * Sets up the views, ads, listeners, stored map type and unit, and the location-settings
	 * check, then asks for the map.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A BadParcelableException from restoring saved state is swallowed, so the layout is still
		// built.
		try{
			super.onCreate(savedInstanceState);
		} catch (BadParcelableException ignored){

		}
		setContentView(com.ralrovio.gpsareameasure.R.layout.activity_gpsarea);

		adContainer = findViewById(com.ralrovio.gpsareameasure.R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId(getString(com.ralrovio.gpsareameasure.R.string.banner_ads_id));
		adContainer.addView(adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// The adaptive banner needs the width in dp, which is pixels divided by density. For
		// example, 1080 px at density 2.625 gives 411 dp.
		int adWidth = (int) (widthPixels / density);
		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
		adView.setAdListener(new GpsAreaAdListener(this));

		startButton = findViewById(com.ralrovio.gpsareameasure.R.id.img_start);
		stopButton = findViewById(com.ralrovio.gpsareameasure.R.id.img_stop);
		startButton.setOnClickListener(new GpsAreaStartClickListener(this));
		stopButton.setOnClickListener(new GpsAreaStopClickListener(this));
		// This preference file holds "TYPE_MAP3" for the map type and "TYPE_AREA_UNIT" for the
		// dialog's unit code.
		prefs = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Runs before refreshArea below, which divides by areaUnit.value and would fail while
		// areaUnit is null.
		loadUnitPreferences();

		hybridText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_hydrid);
		terrainText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_terrain);
		normalText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_normal);
		satelliteText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_satallite);
		// The default is the field's current value, hybrid. The matching text gets the selected
		// background and white text, and the other three get the normal look. A value that matches
		// none of the four leaves all four as the layout set them.
		mapType =  prefs.getInt("TYPE_MAP3", mapType);
		if (mapType == GoogleMap.MAP_TYPE_HYBRID) {

			hybridText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.rec_btn_selected));
			hybridText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.white));
			terrainText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
			terrainText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
			normalText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
			normalText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
			satelliteText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
			satelliteText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));


		} else {
			if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
				hybridText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
				hybridText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
				terrainText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
				terrainText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
				normalText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.white));
				normalText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.rec_btn_selected));
				satelliteText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
				satelliteText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));


			} else {
				if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
					hybridText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
					hybridText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
					terrainText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
					terrainText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
					normalText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
					normalText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
					satelliteText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.white));
					satelliteText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.rec_btn_selected));

				} else {
					if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {

						hybridText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
						hybridText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
						terrainText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.white));
						terrainText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.rec_btn_selected));
						normalText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
						normalText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
						satelliteText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.black_color));
						satelliteText.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.drawable.reg_normal_btn));
					}
				}
			}
		}
		hybridText.setOnClickListener(new GpsAreaTypeFourClickListener(this));
		normalText.setOnClickListener(new GpsAreaTypeOneClickListener(this));
		satelliteText.setOnClickListener(new GpsAreaTypeTwoClickListener(this));
		terrainText.setOnClickListener(new GpsAreaTypeThreeClickListener(this));
		deleteLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_delete);
		undoLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_undo);
		selectLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_select);
		detailToolLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_detail_tool);
		toolsLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_tools);
		mapLayout  = findViewById(com.ralrovio.gpsareameasure.R.id.ll_map);
		typeMapsLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_type_maps);
		chooseText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_choose);
		chooseText.setTextColor(ContextCompat.getColor(GPSAreaActivity.this, com.ralrovio.gpsareameasure.R.color.cl_menu_street));
		// The chooser text and both detail panels start hidden.
		chooseText.setVisibility(View.GONE);
		detailToolLayout.setVisibility(View.GONE);
		typeMapsLayout.setVisibility(View.GONE);

		undoLayout.setOnClickListener(new GpsAreaUndoClick(this));
		selectLayout.setOnClickListener(new GpsPointConfirmListener(this));
		mapLayout.setOnClickListener(new GpsLayerToggleListener(this));

		pointManager = new PointDatabase(this);
		toolbar = findViewById(com.ralrovio.gpsareameasure.R.id.toolbar);
		// Makes the toolbar the action bar, so onCreateOptionsMenu inflates its items into it.
		this.setSupportActionBar(toolbar);

		backIcon = toolbar.findViewById(com.ralrovio.gpsareameasure.R.id.img_back);
		backIcon.setOnClickListener(new GpsCloseListener(this));
		editorArea = findViewById(com.ralrovio.gpsareameasure.R.id.editor_area);
		pointNameText = findViewById(com.ralrovio.gpsareameasure.R.id.point_name);
		hiddenAreaText = findViewById(com.ralrovio.gpsareameasure.R.id.txt_area);


		hiddenAreaText.setVisibility(View.GONE);
		areaText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_area);
		distanceText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_distance);
		unitText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_unit);
		elevationText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_elevation);
		shareText = findViewById(com.ralrovio.gpsareameasure.R.id.tv_share);
		areaIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_area);
		distanceIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_distance);
		unitIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_unit);
		elevationIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_elevation);
		shareIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_share);

		areaLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_area);
		detailUnitLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_detail_unit);
		metricUnitLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_metric_unit);
		saveLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_save);
		loadAreaLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_load_area);
		detailShareLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_detail_share);
		moreShareLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_more_share);

		moreShareLayout.setVisibility(View.GONE);
		detailUnitLayout.setVisibility(View.GONE);
		metricUnitLayout.setVisibility(View.GONE);
		savePointIcon = findViewById(com.ralrovio.gpsareameasure.R.id.btn_save_point);
		pointListIcon = findViewById(com.ralrovio.gpsareameasure.R.id.btn_point_list);
		pointListIcon.setVisibility(View.GONE);
		pointListIcon.setColorFilter(ContextCompat.getColor(this, com.ralrovio.gpsareameasure.R.color.white));
		savePointIcon.setOnClickListener(new AddCurrentLocationListener(this));
		pointListIcon.setOnClickListener(new GpsAreaPointListClickListener(this));
		saveIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_save);
		dtShareIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_dt_share);
		loadIcon = findViewById(com.ralrovio.gpsareameasure.R.id.img_load);



		AppUtils.tintGpsAreaImage(this, com.ralrovio.gpsareameasure.R.color.white, saveIcon);
		AppUtils.tintGpsAreaImage(this,com.ralrovio.gpsareameasure.R.color.white, dtShareIcon);
		AppUtils.tintGpsAreaImage(this,com.ralrovio.gpsareameasure.R.color.white, loadIcon);

		areaLayout.setOnClickListener(new GpsAreaAreaModeClickListener(this));
		AppUtils.setGpsAreaText(this, com.ralrovio.gpsareameasure.R.color.colorPrimary, areaText);
		AppUtils.tintGpsAreaImage(this, com.ralrovio.gpsareameasure.R.color.white, areaIcon);
		areaIcon.setBackground(ContextCompat.getDrawable(this,com.ralrovio.gpsareameasure.R.drawable.oval_erea_selected));

        distanceLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_distance);
        distanceLayout.setOnClickListener(new GpsAreaDistanceModeClickListener(this));
        unitLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_unit);
        unitLayout.setOnClickListener(new GpsAreaResultsClickListener(this));
        elevationLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_elevation);
        elevationLayout.setOnClickListener(new GpsAreaElevationModeClickListener(this));
        shareLayout = findViewById(com.ralrovio.gpsareameasure.R.id.ll_share);
        shareLayout.setOnClickListener(new GpsAreaShareClickListener(this));

		LocationManager locationManager =
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationHelper = new GpsLocationTracker(this);
		// Runs only when the tracker reports that it cannot get a location. Success, failure and
		// cancel each go to their own listener class, and the failure listener runs on the main
		// thread.
		if (!locationHelper.canGetLocation) {
			// Check whether the device location settings allow high-accuracy requests
			ArrayList<LocationRequest> requests = new ArrayList<>();
			LocationRequest request = new LocationRequest();
			request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			requests.add(request);
			mLocationSettingsRequest = new LocationSettingsRequest(requests, true, false, null);
			locationClient = LocationServices.getSettingsClient(this);
			Task<LocationSettingsResponse> settingsTask = locationClient.checkLocationSettings(mLocationSettingsRequest);
			settingsTask.addOnSuccessListener(new LocationResultListener(this));
			GpsAreaLocationSettingsFailureListener failureListener = new GpsAreaLocationSettingsFailureListener(this);
			settingsTask.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, failureListener);
			settingsTask.addOnCanceledListener(new GpsAreaLocationCanceledListener(this));
        }
        elevationView = findViewById(com.ralrovio.gpsareameasure.R.id.elevationsview);
        GPSAreaActivity.areaFormat.setMaximumFractionDigits(0);
        GPSAreaActivity.distanceFormat.setMaximumFractionDigits(2);

        getSharedPreferences("settings",MODE_PRIVATE);
        GPSAreaActivity.metricUnits = true;

        final View centerOverlay = findViewById(com.ralrovio.gpsareameasure.R.id.topCenterOverlay);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(com.ralrovio.gpsareameasure.R.id.map);

        // The map arrives later through onMapReady, so on a new instance googleMap stays null for
        // the rest of onCreate.
        mapFragment.getMapAsync(this);
        modeLabel = findViewById(com.ralrovio.gpsareameasure.R.id.distance);
        // refreshArea runs both before and after mode is set; each time it shows the area text.
        refreshArea();
        modeLabel.setOnClickListener(new ModeToggleClickListener(this));
		deleteLayout.setOnClickListener(new GpsAreaDeleteSelectedClickListener(this));
		mode = MeasureMode.AREA;
		refreshArea();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

			statusBarHeight = MapUtils.getStatusBarHeight(this);
            FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams)
                    centerOverlay.getLayoutParams();
            // Moves the top overlay below the status bar, with 10 px to spare.
            topParams.setMargins(0,statusBarHeight + 10,0,0);
            centerOverlay.setLayoutParams(topParams);
            navBarHeight = MapUtils.getNavigationBarHeight(this);
            DisplayMetrics metrics = new DisplayMetrics();
            DisplayMetrics realMetrics = new DisplayMetrics();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            defaultDisplay.getRealMetrics(realMetrics);
            // True only in landscape when the real width is larger than the usable width. For
            // example, 2340 real pixels against 2214 usable leaves 126, which means a side
            // navigation bar.
            navBarInLandscape = getResources().getConfiguration().orientation ==
            Configuration.ORIENTATION_LANDSCAPE && realMetrics.widthPixels - metrics.widthPixels>0 ? true: false;
            // The elevation view's layout parameters are set again unchanged.
            FrameLayout.LayoutParams elevationViewParams = (FrameLayout.LayoutParams) elevationView.getLayoutParams();
            elevationView.setLayoutParams(elevationViewParams);
		}

		// The map is normally still null at this point, so onMapReady and onCreateOptionsMenu are
		// what apply this type.
		this.mapType = prefs.getInt("TYPE_MAP3",this.mapType);
		if (googleMap != null) {
			googleMap.setMapType(mapType);
		}

	}

	@Override
	public void onConnected(Bundle bundle) {

			// Asks for a high-accuracy fix every 3000 ms, at most that often. The fixes arrive in
			// onLocationChanged.
			this.locationRequest = new LocationRequest();
			this.locationRequest.setInterval(3000L);
			this.locationRequest.setFastestInterval(3000L);
			this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

			// Updates are requested only when fine location has been granted; otherwise the
			// connected client stays idle.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this);
			}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onLocationChanged(Location location) {
		// Kept even when null, so it always holds the latest value reported.
		lastLocation = location;
		if(lastLocation != null){

			// First fix while zoomed out: reset the overlays and start a new shape here
			if(googleMap.getCameraPosition().zoom <= 2.0f && firstFix){
				reset();
				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);

				pendingStart = false;
				firstFix = false;
				toolsLayout.setVisibility(View.GONE);
				detailToolLayout.setVisibility(View.GONE);
				anchorLocation = location;
				LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
				try {
					// An exception from the editor is swallowed, so the camera still moves to the
					// fix.
					shapeView.addPoint(latLng);
				} catch (Exception e){

				}
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 16f));
			}

			// Points are recorded only after the first fix has been handled and while no start is
			// pending.
			if(!pendingStart && !firstFix){
				if(shapeView != null && anchorLocation != null){
					double lat1 = anchorLocation.getLatitude();
					double lon1 = anchorLocation.getLongitude();
					double lat2 = location.getLatitude();
					double lon2 = location.getLongitude();

					// Haversine distance in kilometres; add a point every 3 m
					double R = 6371;
					// Converts the degree differences and latitudes to radians for the
					// trigonometry.
					double dLat = (lat2-lat1)* (Math.PI/180);
					double dLon = (lon2-lon1)* (Math.PI/180);
					double rLat1 =lat1* (Math.PI/180);
					double rLat2 =lat2* (Math.PI/180);

					double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
							Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(rLat1) * Math.cos(rLat2);
					double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
					double difference = R * c;

					// 0.003 km is 3 m. With R = 6371 km, a move of 0.00003° in latitude is about
					// 3.3 m and adds a point. A move of 0.00002° is about 2.2 m and does not.
					// Because the anchor stays put in that case, small steps add up until they
					// pass 3 m.
					if(difference >= 0.003){
						LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
						try {
							shapeView.addPoint(latLng);
						} catch (Exception e){

						}
						anchorLocation = location;
					}
				}
			}
		}
	}

	/**
	 * Request 0 comes from connectLocationClient.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode){
			case 0:{
				// The second result is fine location, which connectLocationClient needs as well.
				if(grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
					connectLocationClient(pendingCallback);
					if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						googleMap.setMyLocationEnabled(true);
					}
				} else {
					// When permission is refused, the camera goes to the "lat#lon#zoom" string
					// that onDestroy saved. For example, "48.85#2.35#15.0" splits into three
					// numbers. Any other number of parts is ignored, and a number that does not
					// parse is only logged.
					String savedLocation = getSharedPreferences("settings",MODE_PRIVATE)
							.getString("lastLocation", null);
					if(savedLocation != null && savedLocation.contains("#")){
						String[] parts = savedLocation.split("#");
						try {
							if(parts.length == 3){
								double latitude = Double.parseDouble(parts[0]);
								double longitude = Double.parseDouble(parts[1]);
								float zoom = Float.parseFloat(parts[2]);
								LatLng savedPosition = new LatLng(latitude, longitude);
								googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedPosition, zoom));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * True only when both coarse and fine location are granted.
	 */
	public final boolean hasLocationPermission(){
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public void loadUnitPreferences() {

		UnitPrefs unitPreferences = UnitPrefs.getInstance(this);
		unitPreferences.getUnit("default_linear_unit");
		// areaUnit is taken from "default_square_unit". The area dialog writes the same code there
		// before calling this method.
		areaUnit =unitPreferences.getUnit("default_square_unit");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menuLayout){
		// Shows the icon that matches the current mapType, and keeps the item so the result for
		// request 205 can update it later.
		getMenuInflater().inflate(com.ralrovio.gpsareameasure.R.menu.menu_show_current_dots, menuLayout);
		typeMapItem = menuLayout.findItem(com.ralrovio.gpsareameasure.R.id.action_type_map);

		if (mapType == GoogleMap.MAP_TYPE_HYBRID) {

			this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_google_maps_black_24dp);

		} else {
			if (this.mapType == GoogleMap.MAP_TYPE_SATELLITE){

				this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_satellite_black_24dp);

			} else {
				if (this.mapType == GoogleMap.MAP_TYPE_NORMAL){

					this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_map_black_24dp);

				} else {
					if (this.mapType == GoogleMap.MAP_TYPE_TERRAIN){

						this.typeMapItem.setIcon(com.ralrovio.gpsareameasure.R.drawable.ic_terrain_black_24dp);
					}
				}
			}
		}
		if (googleMap != null) {
			googleMap.setMapType(this.mapType);
		}
		// Returning true makes the menu show.
		return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Disconnects location first, then saves the camera as "lat#lon#zoom" with a blocking
		// commit. onRequestPermissionsResult reads that string back when permission is refused.
		MapUtils.disconnectLocation(apiClient, this);

		if(googleMap != null){
			CameraPosition currentPosition = googleMap.getCameraPosition();
			if(currentPosition != null){
				getSharedPreferences("settings",MODE_PRIVATE).edit()
						.putString("lastLocation", currentPosition.target.latitude + "#"
								+ currentPosition.target.longitude + "#" + currentPosition.zoom)
						.commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		final AlertDialog dialog;

		switch(item.getItemId()){

			case R.id.acction_current:
				// Toggles the my-location layer, but only when the map exists and both permissions
				// are held.
				if (googleMap != null && hasLocationPermission()){
					if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						if (!toggleLocation){
							toggleLocation = true;
							googleMap.setMyLocationEnabled(true);
						}else {
							toggleLocation = false;
							googleMap.setMyLocationEnabled(false);
						}
					}
				}
				break;

			case R.id.action_type_map:
				// The result comes back to onActivityResult with request code 205.
				startActivityForResult(new Intent(this, SettingsTypeMapActivity.class), 205);
				break;
			case R.id.action_units:
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

				LayoutInflater layoutInflater = LayoutInflater.from(this);

				View view = layoutInflater.inflate(com.ralrovio.gpsareameasure.R.layout.dialog_settings_area_units, null);
				dialogBuilder.setView(view);

				RadioButton radio_km2 = view.findViewById(com.ralrovio.gpsareameasure.R.id.rad_km2);
				RadioButton radio_m2 = view.findViewById(com.ralrovio.gpsareameasure.R.id.rad_m2);
				RadioButton radio_feet2 = view.findViewById(com.ralrovio.gpsareameasure.R.id.rad_ft2);
				RadioButton radio_yard2 = view.findViewById(com.ralrovio.gpsareameasure.R.id.rad_yd2);
				RadioButton radio_ha = view.findViewById(com.ralrovio.gpsareameasure.R.id.rad_ha);
				RadioButton radio_ac = view.findViewById(com.ralrovio.gpsareameasure.R.id.rad_ac);

				ImageView image_close = view.findViewById(com.ralrovio.gpsareameasure.R.id.img_close);
				dialog = dialogBuilder.create();


				image_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// The stored code chooses the checked radio: 0 rad_m2, 1 rad_ha, 2 rad_km2, 3
				// rad_ft2, 4 rad_yd2, 5 rad_ac. Any other code checks none of them.
				switch (prefs.getInt("TYPE_AREA_UNIT", 0)) {
					case 0:
						radio_km2.setChecked(false);
						radio_m2.setChecked(true);
						radio_feet2.setChecked(false);
						radio_yard2.setChecked(false);
						radio_ha.setChecked(false);
						radio_ac.setChecked(false);

						break;
					case 1:
						radio_km2.setChecked(false);
						radio_m2.setChecked(false);
						radio_feet2.setChecked(false);
						radio_yard2.setChecked(false);
						radio_ha.setChecked(true);
						radio_ac.setChecked(false);
						break;

					case 2:
						radio_km2.setChecked(true);
						radio_m2.setChecked(false);
						radio_feet2.setChecked(false);
						radio_yard2.setChecked(false);
						radio_ha.setChecked(false);
						radio_ac.setChecked(false);

						break;

					case 3:
						radio_km2.setChecked(false);
						radio_m2.setChecked(false);
						radio_feet2.setChecked(true);
						radio_yard2.setChecked(false);
						radio_ha.setChecked(false);
						radio_ac.setChecked(false);

						break;

					case 4:
						radio_km2.setChecked(false);
						radio_m2.setChecked(false);
						radio_feet2.setChecked(false);
						radio_yard2.setChecked(true);
						radio_ha.setChecked(false);
						radio_ac.setChecked(false);

						break;

					case 5:
						radio_km2.setChecked(false);
						radio_m2.setChecked(false);
						radio_feet2.setChecked(false);
						radio_yard2.setChecked(false);
						radio_ha.setChecked(false);
						radio_ac.setChecked(true);

						break;
				}
				// Each radio writes its code both to "TYPE_AREA_UNIT" and to UnitPrefs'
				// "default_square_unit", reloads areaUnit from there, and redraws the area. The
				// two stores must stay equal, or the dialog would mark a different unit than the
				// one shown.
				radio_km2.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						radio_km2.setChecked(true);
						dialog.dismiss();
						prefsEditor.putInt("TYPE_AREA_UNIT", 2);
						prefsEditor.commit();
						UnitPrefs.getPreferences(GPSAreaActivity.this).edit().putInt("default_square_unit",2).commit();
						loadUnitPreferences();
						updateAreaText();
					}
				});

				radio_m2.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						radio_m2.setChecked(true);
						dialog.dismiss();
						prefsEditor.putInt("TYPE_AREA_UNIT", 0);
						prefsEditor.commit();
						UnitPrefs.getPreferences(GPSAreaActivity.this).edit().putInt("default_square_unit",0).commit();
						loadUnitPreferences();
						updateAreaText();
					}
				});

				radio_feet2.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						radio_feet2.setChecked(true);
						dialog.dismiss();
						prefsEditor.putInt("TYPE_AREA_UNIT", 3);
						prefsEditor.commit();
						UnitPrefs.getPreferences(GPSAreaActivity.this).edit().putInt("default_square_unit",3).commit();
						loadUnitPreferences();
						updateAreaText();
					}
				});

				radio_yard2.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						radio_yard2.setChecked(true);
						dialog.dismiss();
						prefsEditor.putInt("TYPE_AREA_UNIT", 4);
						prefsEditor.commit();
						UnitPrefs.getPreferences(GPSAreaActivity.this).edit().putInt("default_square_unit",4).commit();
						loadUnitPreferences();
						updateAreaText();
					}
				});

				radio_ha.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						radio_ha.setChecked(true);
						dialog.dismiss();
						prefsEditor.putInt("TYPE_AREA_UNIT", 1);
						prefsEditor.commit();
						UnitPrefs.getPreferences(GPSAreaActivity.this).edit().putInt("default_square_unit",1).commit();
						loadUnitPreferences();
						updateAreaText();
					}
				});

				radio_ac.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						radio_ac.setChecked(true);
						dialog.dismiss();
						prefsEditor.putInt("TYPE_AREA_UNIT", 5);
						prefsEditor.commit();
						UnitPrefs.getPreferences(GPSAreaActivity.this).edit().putInt("default_square_unit",5).commit();
						loadUnitPreferences();
						updateAreaText();
					}
				});
				dialog.show();
				break;

			default:
				break;
		}

		// Every item counts as handled, including ones this switch does not match.
		return true;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		// Map-dependent restore steps wait for a map callback, because googleMap is not guaranteed
		// to exist yet.
		super.onRestoreInstanceState(savedInstanceState);

		// The map is handed over only after this call, so the trace and camera are restored once
		// it is ready.
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(com.ralrovio.gpsareameasure.R.id.map)).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
		try {
			// The keys match onSaveInstanceState. Any failure, such as a missing key, is caught
			// and logged, and the remaining restore steps are skipped.
			metricUnits = savedInstanceState.getBoolean("metric");
			// reset runs before the loop, so the restored points replace any shape that is already
			// there instead of being added to it.
			List<LatLng> restoredPoints = (List<LatLng>) savedInstanceState.getSerializable("trace");
			reset();
			for(LatLng latLng : restoredPoints){
				addPoint(latLng);
			}
			// A recording goes on from the last recorded fix.
			firstFix = savedInstanceState.getBoolean("firstFix", true);
			pendingStart = savedInstanceState.getBoolean("pendingStart");
			anchorLocation = savedInstanceState.getParcelable("anchor");
			if(!firstFix && !pendingStart){
				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
			}
			// If the map was null at save time, the position keys are missing, and getDouble and
			// getFloat return 0. The camera then goes to latitude 0, longitude 0 at zoom 0.
			googleMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(new LatLng(savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")),
					savedInstanceState.getFloat("position-zoom")));

		} catch (Exception e) {
			e.printStackTrace();
		}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle bundle){
		// Saves the points mirror, the units flag, the recording flags and the anchor fix. The
		// camera is saved only when the map exists.
		bundle.putSerializable("trace", points);
		bundle.putBoolean("metric", metricUnits);
		bundle.putBoolean("firstFix", firstFix);
		bundle.putBoolean("pendingStart", pendingStart);
		bundle.putParcelable("anchor", anchorLocation);
		if(googleMap != null){
			bundle.putDouble("position-lon", googleMap.getCameraPosition().target.longitude);
			bundle.putDouble("position-lat", googleMap.getCameraPosition().target.latitude);
			bundle.putFloat("position-zoom", googleMap.getCameraPosition().zoom);
		}
		super.onSaveInstanceState(bundle);
	}

	/**
	 * The three display modes that ModeToggleClickListener cycles through.
	 */
	public enum MeasureMode {
		DISTANCE, AREA, ELEVATION
	}

	/**
	 * Each tap moves mode one step and redraws the label. DISTANCE goes to AREA. AREA goes to
	 * ELEVATION when a network is available and elevationEnabled is set, and to DISTANCE
	 * otherwise. ELEVATION goes to DISTANCE.
	 */
	public class ModeToggleClickListener implements View.OnClickListener{
		public final GPSAreaActivity activity;

		public ModeToggleClickListener(GPSAreaActivity activity){
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			MeasureMode areaMode = MeasureMode.AREA;
			MeasureMode distanceMode = MeasureMode.DISTANCE;
			GPSAreaActivity mapActivity = activity;
			MeasureMode currentMode = mapActivity.mode;
			if(currentMode == distanceMode){
				mapActivity.mode = areaMode;
				mapActivity.refreshArea();
			} else {
				GPSAreaActivity target;
				if(currentMode == areaMode
						&& MapUtils.isNetworkAvailable(activity)
						&& elevationEnabled){
					target = activity;
					// distanceMode is reused to hold ELEVATION, so the shared assignment below
					// sets the chosen mode.
					distanceMode = MeasureMode.ELEVATION;
				} else {
					target = activity;
				}
				target.mode = distanceMode;
				target.refreshArea();
			}
		}
	}
}
