/*
 * Shows a Google map centred on the device's position, lets the user tap or search for places, and
 * shares or copies the chosen coordinates. onCreate sets up the banner ad, the stored map type and
 * all view listeners. It then either loads the map at once or waits for the fine-location
 * permission; a grant under request code 100 loads it in onRequestPermissionsResult. onMapReady
 * stores the map, takes a first position from GpsLocationTracker or asks the settings client to
 * enable high-accuracy location, applies the map type and builds a GoogleApiClient whose
 * onConnected starts fused updates. onLocationChanged keeps lastLocation for sharing and, on the
 * first fix, drops a marker and fills the coordinate and address text that the copy icon reads;
 * map taps do the same for any point, and search text goes to GeocodeTask, which geocodes off the
 * main thread and moves the camera in onPostExecute.
 */
package com.ralrovio.gpsareameasure;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.InterstitialManager;
import app.listeners.MapUtils;
import app.listeners.RateDialogCancelClick;
import app.listeners.RateDialogOkClick;
import app.listeners.SendLocationRatingFeedbackListener;
import app.listeners.editor.ActionCallback;
import app.util.GpsLocationTracker;

import com.ralrovio.gpsareameasure.utils.CustomEditText;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hsalf.smilerating.SmileRating;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SendLocationActivity is used for
 * getting current location and
 * sending to other user.
 */
public class SendLocationActivity extends AppCompatActivity implements OnMapReadyCallback,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {public FrameLayout adContainer;
    /**
     * The banner is created in code, not taken from the layout, so its ad unit and adaptive size
     * are set before loadAd; onDestroy destroys it when it is not null.
     */
    public AdView adView;
    /**
     * Null until onMapReady assigns it. The button handlers check it for null before use, while
     * the map-tap and first-fix paths can only run after it is set, since both are started from
     * onMapReady.
     */
    public com.google.android.gms.maps.GoogleMap map;
    public Toolbar toolbar;
    public LinearLayout fullLayout, typeMapsLayout, bottomLayout, mapsLayout, shareLayout;
    public LinearLayout trafficLayout, copyLayout, progressLayout, detailToolLayout;
    public TextView titleText, coordinateText;
    public TextView loadingText, hybridButton, normalButton, satelliteButton, terrainButton;
    public CountDownTimer loadingTimer;
    public ImageView imgBack, copyIcon, trafficIcon;
    /**
     * Assigned in onCreateOptionsMenu. The toolbar traffic case updates this item's icon, while
     * the on-screen traffic button updates trafficIcon instead, though both flip the same
     * trafficOn flag.
     */
    public MenuItem trafficMenuItem;
    /**
     * One preferences file serves the map-type buttons (key TYPE_MAP3) and the rating prompt check
     * (key IS_RATE); the single editor below is reused for every map-type write.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Settings client used to check whether high-accuracy location is switched on when the tracker
     * has no position.
     */
    public com.google.android.gms.location.SettingsClient fusedLocationClient;
    /**
     * Built once in onMapReady and connected there; onConnected then requests location updates
     * with this activity as the listener.
     */
    public com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Most recent fused fix, null until the first update arrives; the share button does nothing
     * while it is null.
     */
    public Location lastLocation;
    public LocationRequest locationRequest;
    /**
     * Holds a single high-accuracy request and is built in onMapReady just before the settings
     * check.
     */
    public LocationSettingsRequest settingsRequest;
    public CustomEditText searchEditText;
    /**
     * Only firstFix starts true; typeMapsVisible, trafficOn and mapInitialized start false by Java
     * defaults. The first non-null location clears firstFix, so later fixes only refresh
     * lastLocation.
     */
    public boolean  typeMapsVisible, trafficOn, mapInitialized, firstFix = true;

    /**
     * Reset to 0 in onMapReady and filled from the tracker when it has a position; the first fused
     * fix overwrites both and positions its marker with them.
     */
    public double latitude = 0, longitude = 0;
    // map types: 1 normal, 2 satellite, 3 terrain, 4 hybrid
    public int mapType = GoogleMap.MAP_TYPE_HYBRID;
    /**
     * Starts true to match onMapReady switching the my-location layer on, so the first tap on the
     * current-location menu item switches it off.
     */
    public boolean myLocationEnabled = true;
    /**
     * Snippet for markers placed where no address is found; while null, the item_menu_mylocation
     * string is used instead.
     */
    public String myLocationTitle = null;
    /**
     * Created anew on each onMapReady; its canGetLocation flag decides between reading its
     * coordinates and running the location settings check.
     */
    public GpsLocationTracker locationHelper;

    /**
     * Checks the fine-location permission and asks for it when missing,
     * showing an explanation dialog first when the system suggests one.
     * @return true when the permission is already granted
     */
    public final boolean requestLocationPermission(final Context context, final int requestCode) {
        // Returns true at once when the permission is held. Otherwise it starts an asynchronous
        // request and returns false, and the caller acts again only when
        // onRequestPermissionsResult receives the same requestCode: 100 from onCreate, 300 from
        // the current-location menu item.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // context must be an AppCompatActivity instance or this cast throws; the dialog's continue button
            // casts it again.
            AppCompatActivity activity = (AppCompatActivity) context;
            // When the system suggests an explanation, a dialog comes first and only its continue
            // button issues the request; cancel closes it without requesting, so no result
            // callback follows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                String message = context.getResources().getString(R.string.request_location_body);
                final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String title = context.getString(R.string.request_permission);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(context.getResources().getString(R.string._cancel), null);
                builder.setPositiveButton(context.getResources().getString(R.string._continue),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((AppCompatActivity) context, permissions, requestCode);
                    }
                });
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            }
            // Reported as not granted even while the dialog or the system prompt is still open.
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or each lookup returns null.
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_send_location);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ads_id));
        adContainer.addView(adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // banner width in dp taken from the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp is pixels divided by density: for example, 1080 px at density 2.625 gives
        // 411.43, truncated to 411 dp, and the anchored adaptive size is chosen for that width.
        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load removes the empty container from the layout so the ad area takes
                // no space.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        prefs = getSharedPreferences("RATE_AREA_CALCULATOR", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // This TYPE_MAP value serves only as the default for the TYPE_MAP3 read further down,
        // which is the key the map-type buttons write.
        mapType = prefs.getInt("TYPE_MAP", mapType);
        typeMapsLayout = (LinearLayout) findViewById(R.id.ll_type_maps);
        mapsLayout = (LinearLayout) findViewById(R.id.ll_maps);
        detailToolLayout = (LinearLayout) findViewById(R.id.ll_detail_tool);
        // The map-type panel and the detail tools start hidden, matching typeMapsVisible being
        // false, and the maps button toggles both together.
        typeMapsLayout.setVisibility(View.GONE);detailToolLayout.setVisibility(View.GONE);

        shareLayout = (LinearLayout) findViewById(R.id.ll_share);

        mapsLayout = (LinearLayout) findViewById(R.id.ll_maps);
        trafficLayout = (LinearLayout) findViewById(R.id.ll_traffic);
        fullLayout = (LinearLayout) findViewById(R.id.ll_full);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        copyLayout = (LinearLayout) findViewById(R.id.ll_cpy);

        coordinateText = (TextView) findViewById(R.id.tv_coordinate);
        // coordinateText holds the "lat,lng" string and titleText the address; map taps and the
        // first fix write both, and the copy icon reads them.
        titleText = (TextView) findViewById(R.id.tv_title);

        copyIcon = (ImageView) findViewById(R.id.img_cpy);
        trafficIcon = (ImageView) findViewById(R.id.img_traffic);

        // This progress overlay is shown and hidden only by loadingTimer below.
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);

        // Before Android 6.0, permissions are granted at install, so the map loads at once. From
        // 6.0, it loads now only if fine location is already held; otherwise it waits for request
        // code 100 to come back granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestLocationPermission(this, 100)) {
                initMapFragment();
            }
        } else {
            initMapFragment();
        }

        mapsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and both visibilities stay in step: one tap shows both panels, the next
                // hides both.
                if (!typeMapsVisible) {
                    typeMapsVisible = true;
                    typeMapsLayout.setVisibility(View.VISIBLE);
                    detailToolLayout.setVisibility(View.VISIBLE);
                } else {
                    typeMapsVisible = false;
                    typeMapsLayout.setVisibility(View.GONE);
                    detailToolLayout.setVisibility(View.GONE);

                }
            }
        });


        // Counts down three seconds in one-second ticks. Each tick keeps the progress layout
        // visible and onFinish hides it, so the overlay lasts about three seconds whether or not
        // the map has loaded.
        loadingTimer = new CountDownTimer(3 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            public void onFinish() {
                progressLayout.setVisibility(View.GONE);
                // By the time onFinish runs the countdown is already over, so cancel has nothing
                // left to stop; clearing the field drops the reference.
                if (loadingTimer != null) {
                    try {
                        loadingTimer.cancel();
                        loadingTimer = null;
                    } catch (Exception e) {
                    }
                }
            }
        }.start();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);searchEditText = (CustomEditText) findViewById(R.id.et_search);
        // CustomEditText reports through ActionCallback which compound drawable was tapped.
        searchEditText.setDrawableClickListener(new ActionCallback() {

            @Override
            public void onAction(ActionCallback.ActionType target) {
                // only the right-hand drawable (the search icon) starts a search
                if (target == ActionCallback.ActionType.RIGHT) {
                    // trim() never returns null, so the empty-string test is what rejects blank
                    // input: "   " becomes "" and no search starts.
                    String location = searchEditText.getText().toString().trim();
                    if (location != null && !location.equals("")) {
                        // Geocoding runs on the task's background thread; the keyboard is hidden
                        // at once, without waiting for the result.
                        new GeocodeTask(SendLocationActivity.this).execute(location);
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // The keyboard's action key starts the same search as the search icon.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                String location = searchEditText.getText().toString().trim();
                if (location != null && !location.equals("")) {
                    // Emptiness is judged on the trimmed text, but the task receives the view's
                    // untrimmed text, so "  Lyon " passes the check and is geocoded with its
                    // spaces.
                    new GeocodeTask(SendLocationActivity.this).execute(v.getText().toString());
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning true consumes every editor action, including those that start no
                // search.
                return true;
            }
        });

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the map is ready the activity closes straight away. Afterwards, closing
                // goes through the shared interstitial manager, whose listener here finishes the
                // activity from onAdUnavailable.
                if (mapInitialized) {
                    InterstitialManager.getInstance().show(new InterstitialManager.AdDismissListener() {
                        @Override
                        public void onAdUnavailable() {
                            finish();
                        }
                    }, SendLocationActivity.this);
                } else {finish();
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a fused fix, so before the first location update a tap does
                // nothing.
                if (lastLocation != null) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Appends the latitude, a comma, the longitude and &iwloc=A to the maps query
                    // prefix: latitude 12.5 and longitude -7.25 give q=12.5,-7.25&iwloc=A.
                    String uri = new StringBuilder("http://maps.google.com/maps?q=")
                            .append(lastLocation.getLatitude()).append(",")
                            .append(lastLocation.getLongitude()).append("&iwloc=A")
                            .toString();

                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.item_menu_mylocation));
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, uri);
                    // A chooser lets the user pick which app receives the plain-text link.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
                }
            }
        });

        trafficLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching on shows the undo icon and switching off restores the traffic-light
                // icon. The map changes only when it exists, but trafficOn flips either way, and
                // onMapReady does not reapply it.
                if (!trafficOn) {
                    trafficIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_undo_variant_black_24dp));
                    if (map != null) {
                        map.setTrafficEnabled(true);
                    }
                    trafficOn = true;

                    // While the IS_RATE preference is false, every switch from off to on opens the
                    // rating dialog. The smiley listener and both buttons are each given the
                    // activity and this dialog.
                    if (!prefs.getBoolean("IS_RATE", false)) {
                        SendLocationActivity activity = SendLocationActivity.this;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_enjoying_rate, null);
                        SmileRating smileRating = (SmileRating) dialogView.findViewById(R.id.smile_rating);
                        builder.setView(dialogView);
                        AlertDialog dialog = builder.create();
                        smileRating.setOnSmileySelectionListener(new SendLocationRatingFeedbackListener(activity, activity, dialog));
                        dialogView.findViewById(R.id.btn_ask)
                                .setOnClickListener(new RateDialogOkClick(activity, dialog));
                        dialogView.findViewById(R.id.btn_remid)
                                .setOnClickListener(new RateDialogCancelClick(activity, dialog));
                        dialog.show();
                    }
                } else {
                    trafficOn = false;
                    trafficIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_traffic_light_black_24dp));
                    if (map != null) {
                        map.setTrafficEnabled(false);
                    }
                }
            }
        });

        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast;
                // Both strings are trimmed, which drops the trailing newline that
                // getAddressFromLatLng leaves on each address line.
                String coordinate = coordinateText.getText().toString().trim();
                String title = titleText.getText().toString().trim();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Three outcomes: coordinate and address are copied as two lines, such as
                // "12.5,-7.25" then the address; a coordinate alone is copied by itself; any case
                // with an empty coordinate copies nothing and shows the longer hint toast.
                if (!coordinate.equals("") && !title.equals("")) {
                    String text = coordinate + "\n" + title;
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                    toast = Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT);
                } else if (!coordinate.equals("") && title.equals("")) {
                    ClipData clip = ClipData.newPlainText("text", coordinate);
                    clipboard.setPrimaryClip(clip);
                    toast = Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(getApplicationContext(), "Please enter a coordinate", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });

        hybridButton = (TextView) findViewById(R.id.tv_hydrid);
        terrainButton = (TextView) findViewById(R.id.tv_terrain);
        normalButton = (TextView) findViewById(R.id.tv_normal);
        satelliteButton = (TextView) findViewById(R.id.tv_satallite);

        // Reads the key the buttons below write; when it is absent, the TYPE_MAP value or the
        // hybrid default stands. Only the four standard types highlight a button, and any other
        // stored value leaves all four in their layout style.
        mapType = prefs.getInt("TYPE_MAP3", mapType);
        switch (mapType) {
            // Each case highlights one button with the selected background and white text and
            // resets the other three to the normal background and black text.
            case GoogleMap.MAP_TYPE_NORMAL:
                hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                hybridButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                terrainButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                normalButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
                satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                hybridButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                terrainButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                normalButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));

                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                hybridButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                terrainButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
                normalButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                break;

            case GoogleMap.MAP_TYPE_HYBRID:
                hybridButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
                hybridButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                terrainButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                terrainButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                normalButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                normalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                satelliteButton.setTextColor(ContextCompat.getColor(this, R.color.black_color));
                satelliteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
                break;
        }

        // Each map-type button repeats this highlighting, applies its type when the map exists,
        // and stores it under TYPE_MAP3 with commit, which writes synchronously. If the map
        // arrives later, onMapReady applies the stored mapType.
        hybridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hybridButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                hybridButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                terrainButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                terrainButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                normalButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                normalButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                satelliteButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                satelliteButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                if (map != null) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                mapType = GoogleMap.MAP_TYPE_HYBRID;
                prefsEditor.putInt("TYPE_MAP3", mapType);
                prefsEditor.commit();
            }
        });

        // Same steps as the hybrid button, for the normal type.
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hybridButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                hybridButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                terrainButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                terrainButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                normalButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                normalButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                satelliteButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                satelliteButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));

                if (map != null) {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                mapType = GoogleMap.MAP_TYPE_NORMAL;
                prefsEditor.putInt("TYPE_MAP3", mapType);
                prefsEditor.commit();

            }
        });

        // Same steps as the hybrid button, for the satellite type.
        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hybridButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                hybridButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                terrainButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                terrainButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                normalButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                normalButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                satelliteButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                satelliteButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                if (map != null) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                mapType = GoogleMap.MAP_TYPE_SATELLITE;
                prefsEditor.putInt("TYPE_MAP3", mapType);
                prefsEditor.commit();
            }
        });

        // Same steps as the hybrid button, for the terrain type.
        terrainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hybridButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                hybridButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                terrainButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                terrainButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                normalButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                normalButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                satelliteButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_color));
                satelliteButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                if (map != null) {
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                mapType = GoogleMap.MAP_TYPE_TERRAIN;
                prefsEditor.putInt("TYPE_MAP3", mapType);
                prefsEditor.commit();

            }
        });
    }

    /**
     * This method manages connection-failed
     * callback method, for Google api client.
     * @param connectionResult: Connection result
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * A suspended connection changes no state here, and the update request from onConnected is not
     * repeated.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * This method manages map-ready
     * callback method. This enlists the
     * functions to be executed when
     * maps are ready to access.
     * @param googleMap: Google map object
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Stored first, so the buttons can use the map even when this method returns early below.
        map = googleMap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Needs fine or coarse location. With neither, the method stops here: the map type is
            // not applied, no API client is built, no tap listener is set and mapInitialized stays
            // false, so back closes without the interstitial.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            map.setMyLocationEnabled(true);
            locationHelper = new GpsLocationTracker(this);
            latitude = 0;
            longitude = 0;

            // When the tracker has a position its coordinates fill latitude and longitude;
            // otherwise both stay 0.
            if (locationHelper.canGetLocation == true) {
                longitude = locationHelper.getLongitude();
                latitude = locationHelper.getLatitude();
            } else {

                // Without a tracker position, location settings are checked against a single
                // high-accuracy request, so the system can offer to switch location on.
                ArrayList<LocationRequest> requests = new ArrayList<>();
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                requests.add(locationRequest);
                settingsRequest = new LocationSettingsRequest.Builder()
                        .addAllLocationRequests(requests)
                        .setAlwaysShow(true)
                        .build();
                fusedLocationClient = com.google.android.gms.location.LocationServices.getSettingsClient(this);
                com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> locationSettingsResponseTask
                        = fusedLocationClient.checkLocationSettings(settingsRequest);
                locationSettingsResponseTask.addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object response) {
                    }
                });
                // The failure listener runs on the main thread. A status that needs resolution
                // opens the system dialog with request code 214, an unavailable settings change is
                // only logged, and other status codes are ignored.
                locationSettingsResponseTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        switch (((com.google.android.gms.common.api.ApiException) exception).getStatus().getStatusCode()) {
                            // resolution required
                            case ConnectionResult.RESOLUTION_REQUIRED:
                                try {
                                    com.google.android.gms.common.api.ResolvableApiException resolvable = (com.google.android.gms.common.api.ResolvableApiException) exception;
                                    resolvable.startResolutionForResult(SendLocationActivity.this, 214);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    Log.e("GPS", "Unable to execute request.");
                                }
                                break;

                            // settings change unavailable
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Log.e("GPS", "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.");
                                break;
                        }
                    }
                });
                // A cancelled settings check is only logged.
                locationSettingsResponseTask.addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.e("GPS", "checkLocationSettings -> onCanceled");
                    }
                });
            }
        } else {
            // Before Android 6.0, the same steps run without a permission check because
            // permissions are granted at install.
            googleMap.setMyLocationEnabled(true);
            locationHelper = new GpsLocationTracker(this);
            latitude = 0;
            longitude = 0;

            if (locationHelper.canGetLocation == true) {
                longitude = locationHelper.getLongitude();
                latitude = locationHelper.getLatitude();
            } else {
                ArrayList<LocationRequest> requests = new ArrayList<>();
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                requests.add(locationRequest);
                settingsRequest = new LocationSettingsRequest.Builder()
                        .addAllLocationRequests(requests)
                        .setAlwaysShow(true)
                        .build();
                fusedLocationClient = com.google.android.gms.location.LocationServices.getSettingsClient(this);
                com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> locationSettingsResponseTask
                        = fusedLocationClient.checkLocationSettings(settingsRequest);
                locationSettingsResponseTask.addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object response) {

                    }
                });
                locationSettingsResponseTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        switch (((com.google.android.gms.common.api.ApiException) exception).getStatus().getStatusCode()) {
                            // resolution required
                            case ConnectionResult.RESOLUTION_REQUIRED:
                                try {
                                    com.google.android.gms.common.api.ResolvableApiException resolvable = (com.google.android.gms.common.api.ResolvableApiException) exception;
                                    resolvable.startResolutionForResult(SendLocationActivity.this, 214);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    Log.e("GPS", "Unable to execute request.");
                                }
                                break;

                            // settings change unavailable
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Log.e("GPS", "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.");
                                break;
                        }
                    }
                });
                locationSettingsResponseTask.addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.e("GPS", "checkLocationSettings -> onCanceled");
                    }
                });
            }
        }
        map.getUiSettings().c(true);
        map.getUiSettings().a(true);
        // Applies the stored type, including a button choice made before the map was ready.
        map.setMapType(mapType);
        // The client is built at most once per activity instance, even if onMapReady runs again;
        // connect() returns at once and onConnected follows when the connection is made.
        if (googleApiClient == null){
            synchronized (this){
                com.google.android.gms.common.api.GoogleApiClient.Builder clientBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
                clientBuilder.addConnectionCallbacks(this);
                clientBuilder.addOnConnectionFailedListener(this);
                clientBuilder.addApi(com.google.android.gms.location.LocationServices.API);
                googleApiClient = clientBuilder.build();
                googleApiClient.connect();
            }
        }

        // Marks the map as ready for the back handlers, which show an interstitial only from this
        // point on.
        mapInitialized = true;
        // Each tap adds a new marker without removing earlier ones, centres the camera on it,
        // zooms to 14 and fills the coordinate and address views that the copy icon reads.
        map.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if (point != null) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(point);
                    // A blank answer, from no address found or a geocoder error, takes the
                    // fallback branch below.
                    String name = getAddressFromLatLng(SendLocationActivity.this, point.latitude, point.longitude);
                    copyLayout.setVisibility(View.VISIBLE);
                    if (name != null && !name.equals("")) {
                        options.title(point.latitude + "," + point.longitude);
                        options.snippet(name);
                        coordinateText.setText(point.latitude + "," + point.longitude);
                        titleText.setText(name);
                        coordinateText.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                    } else {
                        options.title(point.latitude + "," + point.longitude);
                        options.snippet((myLocationTitle == null) ? getResources().getString(
                                R.string.item_menu_mylocation) : myLocationTitle);
                        coordinateText.setText(point.latitude + "," + point.longitude);
                        coordinateText.setVisibility(View.VISIBLE);
                        // Hiding and clearing the title makes the copy icon take the coordinate
                        // alone.
                        titleText.setVisibility(View.GONE);
                        titleText.setText("");
                    }
                    options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker));
                    options.alpha(1.0f);
                    // moveCamera centres the view at once; animateCamera then changes only the
                    // zoom, to level 14.
                    map.moveCamera(CameraUpdateFactory.newLatLng(point));
                    map.animateCamera(CameraUpdateFactory.zoomTo(14));
                    // showInfoWindow opens the marker's title and snippet straight away.
                    map.addMarker(options).showInfoWindow();
                }
            }
        });
    }

    /**
     * This method manages current-location button-onclick
     * callback event, for getting current location and
     * showing the location on map.
     * @param menuItem: Menu object
     * @return: boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // The toggle runs here only when the map exists and fine location is held. If a
            // permission request starts instead, the toggle happens in onRequestPermissionsResult
            // under code 300.
            case R.id.acction_current:
                if (map != null) {
                    if (requestLocationPermission(this, 300)) {
                        if (!myLocationEnabled) {
                            myLocationEnabled = true;
                            map.setMyLocationEnabled(true);
                        } else {
                            myLocationEnabled = false;
                            map.setMyLocationEnabled(false);
                        }
                    }
                }
                break;

            // Does the same as the on-screen traffic button but updates the menu icon instead of
            // trafficIcon, and never shows the rating dialog.
            case R.id.action_traffic:
                if (!trafficOn) {
                    trafficMenuItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_undo_variant_black_24dp));
                    if (map != null) {
                        map.setTrafficEnabled(true);
                    }
                    trafficOn = true;
                } else {
                    trafficOn = false;
                    trafficMenuItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_traffic_light_black_24dp));
                    if (map != null) {
                        map.setTrafficEnabled(false);
                    }
                }
                break;
        }
        // Returns true for every item, including any not handled above.
        return true;
    }

    /**
     * This method manages request-permission
     * results, to get if the permission was granted or not.
     * @param requestCode: Current request code
     * @param permissions: List of permissions
     * @param grantResults: Result after user actions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 100 comes from onCreate. The map loads only when the first result is a grant
            // and fine location is confirmed; a denial or a cancelled request (empty results)
            // shows a toast, and no map is loaded.
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        initMapFragment();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(
                            R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
            }
            break;
            // Code 300 comes from the current-location menu item and flips myLocationEnabled
            // whatever grantResults holds; the map changes only when it exists.
            case 300:
                if (!myLocationEnabled) {
                    myLocationEnabled = true;
                    if (map != null) {
                        map.setMyLocationEnabled(true);
                    }
                } else {
                    myLocationEnabled = false;
                    if (map != null) {
                        map.setMyLocationEnabled(false);
                    }
                }
                break;
        }
    }

    /**
     * Releases the banner ad view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The API client goes to MapUtils for disconnecting; it is still null if onMapReady never
        // got past its permission check.
        MapUtils.disconnectLocation(googleApiClient, this);
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_location, menu);
        // Kept so that the traffic case in onOptionsItemSelected can swap this item's icon.
        trafficMenuItem = menu.findItem(R.id.action_traffic);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back image: finish at once before the map is ready, and go through the
        // interstitial path afterwards.
        if (mapInitialized) {
            InterstitialManager.getInstance().show(new InterstitialManager.AdDismissListener() {
                @Override
                public void onAdUnavailable() {
                    finish();
                }
            }, SendLocationActivity.this);
        } else {
            finish();
        }
    }

    /**
     * This method is used to get human readable
     * address, province, country name, from latitude and longitude.
     * @return: address of given location
     */

    public String getAddressFromLatLng(Context context, double lat, double lng) {

        // Returned unchanged when geocoding throws, so callers see a blank result and use their
        // fallback text.
        String addressText = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one address. Geocoder can throw IOException when its service cannot
            // be reached, and the catch below turns that into a blank result.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            // A null list returns blank here. An empty list makes get(0) throw
            // IndexOutOfBoundsException, which the catch also turns into a blank result.
            if (addresses == null) {
                return "";
            }
            Address firstAddress = addresses.get(0);
            StringBuilder address = new StringBuilder("");
            int maxLines = firstAddress.getMaxAddressLineIndex();
            if (maxLines != 0) {
                for (int i = 0; i <= maxLines; i++) {
                    address.append(firstAddress.getAddressLine(i));
                    address.append("\n");
                }
            } else {
                if (firstAddress.getAddressLine(0) != null &&
                        !firstAddress.getAddressLine(0).equals("")) {
                    address.append(firstAddress.getAddressLine(0));
                    address.append("\n");
                }
            }
            addressText = address.toString();
            return addressText;

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("", "My Current loction address,Canont get Address!");
        }
        return addressText;

    }

    /**
     * This method initiates the map fragment for display.
     */
    public final void initMapFragment() {
        // Needs the map fragment in this activity's layout; getMapAsync later calls onMapReady on
        // this activity.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }
    /**
     * This class is used for get
     * location from name of an address
     */
    public class GeocodeTask extends AsyncTask<String, Void, Address> {
        /**
         * Used for the Geocoder and the toast; onPostExecute also reads the enclosing activity's
         * map field.
         */
        public Context context;

        public GeocodeTask(Context context) {
            super();
            this.context = context;
        }

        /**
         * This method is used for getting
         * address from the given location string.
         * @param params: location string
         * @return Address: address object corresponding to the name string
         */
        @Override
        public Address doInBackground(String... params) {
            // Runs off the main thread, uses only the first search string and asks for at most one
            // match; an IOException or no match leaves the result null.
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses = null;
            Address address = null;
            try {
                addresses = geocoder.getFromLocationName(params[0], 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return address;
        }

        @Override
        public void onPostExecute(Address addr) {
            // Runs on the main thread. A null result shows the no-location toast and leaves the
            // camera where it is.
            if (addr == null) {
                Toast.makeText(context, R.string.no_location_found, Toast.LENGTH_SHORT).show();
            } else {
                // A camera at zoom 4 moves in to 10, while one at zoom 16 keeps 16; no marker is
                // placed for a search result.
                if (map != null) {
                    // The zoom is never below 10; the larger of 10 and map.getCameraPosition().zoom is used.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addr.getLatitude(),
                            addr.getLongitude()), Math.max(10, map.getCameraPosition().zoom)));
                }
            }
        }
    }

    // Start of Location API

    @Override
    public void onConnected(Bundle connectionHint) {
        // Called once googleApiClient, connected in onMapReady, has its connection.
        locationRequest = new LocationRequest();
        // Updates are requested every second, at balanced-power priority.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Updates start only if fine location is held; with coarse alone no fused updates arrive,
        // lastLocation stays null and sharing does nothing.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update, including those after the first, refreshes lastLocation, which the share
        // button reads.
        lastLocation = location;
        // Only the first non-null fix places a marker and fills the text views; firstFix is
        // cleared first, so later fixes skip this block.
        if (location != null && firstFix == true) {
            firstFix = false;
            latitude = lastLocation.getLatitude();
            longitude = 0;
            if (lastLocation != null) {
                longitude = lastLocation.getLongitude();
            }
            LatLng point = new LatLng(latitude, longitude);
            MarkerOptions options = new MarkerOptions();
            options.position(point);
            // A blank geocoder answer selects the fallback branch below.
            String name = getAddressFromLatLng(SendLocationActivity.this, point.latitude, point.longitude);
            copyLayout.setVisibility(View.VISIBLE);
            if (name != null && !name.equals("")) {
                options.title(latitude + "," + longitude);
                options.snippet(name);

                coordinateText.setText(latitude + "," + longitude);
                titleText.setText(name);

                coordinateText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            } else {
                options.title(latitude + "," + longitude);
                // With no address, the marker snippet falls back to myLocationTitle, or to the menu
                // string when that is null. The title view is hidden and cleared so that copying
                // takes the coordinate alone.
                options.snippet((myLocationTitle == null) ? getResources().getString(
                        R.string.item_menu_mylocation) : myLocationTitle);
                coordinateText.setText(latitude + "," + longitude);
                coordinateText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                titleText.setText("");

            }options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.marker));
            options.alpha(1.0f);
            // Same camera steps as a map tap: centre on the fix, then zoom to 14. The map is set
            // here because the client that delivers fixes is built only after onMapReady has
            // stored it.
            map.moveCamera(CameraUpdateFactory.newLatLng(point));
            map.animateCamera(CameraUpdateFactory.zoomTo(14));
            map.addMarker(options).showInfoWindow();
        }}

    // End of Location API
}
