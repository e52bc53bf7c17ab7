/*
 * Builds the home screen: a menu of tiles that each start another activity, a privacy-policy link,
 * a store-rating tile and a banner ad that is shown or hidden by its load result. onCreate starts
 * the Mobile Ads SDK and an interstitial load, wires every tile, then advances a launch counter
 * kept in the RATE_AREA_CALCULATOR preferences and, on chosen launches, shows a smiley rating
 * dialog whose controls are handled by separate listener classes. The lifecycle overrides pass
 * resume, pause and destroy on to the banner, and the back key must be pressed twice within two
 * seconds to leave.
 */
package com.ralrovio.gpsareameasure;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.hsalf.smilerating.SmileRating;

import app.listeners.AdsInitListener;
import app.listeners.DialogDismissListener;
import app.listeners.InterstitialManager;
import app.listeners.MainRatingFeedbackListener;
import app.listeners.RateDialogYesListener;

/**
 * All view references are public fields filled in onCreate, so they stay null until setContentView
 * and the lookups there have run.
 */
public class MainActivity extends AppCompatActivity {

    public LinearLayout gpsMeasuringButton, areaButton, distanceMeasuringButton, sendLocationButton, calculateManuallyButton, rateButton, compassButton;
    public AdView adView;
    public LinearLayout bannerContainer;
    public RelativeLayout fragmentLayout;
    public TextView versionText, aboutUsText;
    public ImageView areaIcon, streetViewIcon, nearPlacesIcon, routeFinderIcon;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, the next back press finishes the activity.
     */
    public boolean exitPending = false;
    public SharedPreferences prefs;
    /**
     * Editor kept for the activity's lifetime; the launch counter is written through it and
     * committed in onCreate.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Launch counter after this launch's increment, which decides whether the rating dialog
     * appears; it can hold 12 while the stored value has already been reset to 0.
     */
    public int counter;

    @Override
    public void onBackPressed() {
        // Second press inside the two-second window: default back handling, which finishes this
        // activity.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, getString(R.string.back_exit), Toast.LENGTH_SHORT).show();
            // A Handler built with no argument posts to the looper of the calling thread, here the
            // main thread, so the reset runs on the UI thread after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        }
    }

    /**
     * True only if the device declares both the accelerometer and the compass feature; any
     * exception from the package manager is treated as no support and gives false.
     */
    public static boolean hasCompassSensors(MainActivity context) {
        try {
            boolean hasAccelerometer = context.getPackageManager().hasSystemFeature("android.hardware.sensor.accelerometer");
            boolean hasCompass = context.getPackageManager().hasSystemFeature("android.hardware.sensor.compass");
            return hasCompass && hasAccelerometer;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        Context applicationContext = getApplicationContext();
        // The interstitial manager is handed to the init listener, and loadAd below is called
        // without waiting for that listener's callback.
        MobileAds.initialize(applicationContext, new AdsInitListener(interstitialManager));
        // Opens the preferences file; the result is not needed here
        applicationContext.getSharedPreferences("COMPP_PASS", 0);
        interstitialManager.loadAd(applicationContext);

        aboutUsText = findViewById(R.id.tv_about_us);
        SpannableString str = new SpannableString("Privacy Policy");
        // Underlines characters 0 to 14, the whole 14-character text ("Privacy" 7 + space 1 +
        // "Policy" 6); if the label text changes, this end index must change with it, or setSpan
        // throws once the end runs past the length.
        str.setSpan(new UnderlineSpan(), 0, 14, 0);
        aboutUsText.setText(str);
        aboutUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy document in whatever app handles ACTION_VIEW for this URI.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);

                Uri uri = Uri.parse("https://docs.google.com/document/d/" + "example-privacy-policy");

                privacyIntent.setData(uri);

                startActivity(privacyIntent);

            }
        });

        bannerContainer = findViewById(R.id.banner_container);
        fragmentLayout = findViewById(R.id.frg_layout);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // On failure the listener below hides the AdView; on success it shows both the AdView and
        // the frg_layout container, and nothing here hides frg_layout again.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                fragmentLayout.setVisibility(View.VISIBLE);
            }
        });
        // Holds the launch counter and the IS_RATE flag read further down.
        prefs = getSharedPreferences("RATE_AREA_CALCULATOR", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(getString(R.string.version) + "1.1.9");

        areaButton = (LinearLayout) findViewById(R.id.ll_area);
        calculateManuallyButton = (LinearLayout) findViewById(R.id.ll_calculate_manually);
        sendLocationButton = (LinearLayout) findViewById(R.id.ll_send_location);
        compassButton = (LinearLayout) findViewById(R.id.ll_compass);
        distanceMeasuringButton = (LinearLayout) findViewById(R.id.ll_distance_measuring);
        gpsMeasuringButton = (LinearLayout) findViewById(R.id.ll_gps_measuring);
        rateButton = (LinearLayout) findViewById(R.id.ll_rate);

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The market: URI opens the store listing for this package; if no app can handle
                // it, startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gpsMeasuringButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser dialog is built anew on each tap: one entry starts GPSAreaActivity,
                // the other Map4GPSDistanceMapActivity, and the positive button has no listener,
                // so it only closes the dialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                final View customView = inflater.inflate(R.layout.dialog_select_gps_measuring, null);

                TextView selectArea = (TextView) customView.findViewById(R.id.tv_select_area);
                TextView selectDistance = (TextView) customView.findViewById(R.id.tv_select_distance);
                dialogBuilder.setView(customView);
                dialogBuilder.setPositiveButton(getResources().getString(R.string._cancel), null);
                final AlertDialog alertDialog = dialogBuilder.create();
                selectArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then starts the activity only once the dialog reports
                        // that it is no longer showing.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            if (!alertDialog.isShowing()) {
                                Intent intent = new Intent(getApplicationContext(), GPSAreaActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

                selectDistance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            if (!alertDialog.isShowing()) {
                                Intent intent = new Intent(getApplicationContext(), Map4GPSDistanceMapActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
                alertDialog.show();
            }
        });

        areaIcon = (ImageView) findViewById(R.id.img_erea);
        streetViewIcon = (ImageView) findViewById(R.id.img_street_view);
        nearPlacesIcon = (ImageView) findViewById(R.id.img_near_places);
        routeFinderIcon = (ImageView) findViewById(R.id.img_route_finder);

        areaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Map3.class);
                startActivity(intent);
            }
        });
        distanceMeasuringButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Map4DistanceMapActivity.class);
                startActivity(intent);
            }
        });

        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The compass screen opens only when both sensor features exist; otherwise a long
                // toast is shown.
                if (hasCompassSensors(MainActivity.this)) {
                    Intent intent = new Intent(getApplicationContext(), CompassActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.your_sp_compass), Toast.LENGTH_LONG).show();
                }
            }
        });

        sendLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SendLocationActivity.class);
                startActivity(intent);
            }
        });

        calculateManuallyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PointListActivity.class);
                startActivity(intent);
            }
        });

        // Counter cycle: a stored value s (default 0) becomes counter s+1, and once that exceeds
        // 11 the store is reset to 0. Traced over launches this gives 1, 2, …, 11, 12 and then 1
        // again, so a cycle is 12 launches long. A stored value above 12 is left as is and never
        // written back.
        counter = prefs.getInt("counter", 0);
        if (counter <= 12) {
            counter++;
            if (counter > 11) {
                prefsEditor.putInt("counter", 0);
            } else {
                prefsEditor.putInt("counter", counter);
            }
            // commit writes synchronously before the dialog check; the check below uses the field
            // value, not the stored one.
            prefsEditor.commit();
        }
        //counter pop for rate
        if (((counter == 2) || (counter == 5) || (counter == 9))) {
            boolean isRate = prefs.getBoolean("IS_RATE", false);
            if (!isRate) {

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View customView = inflater.inflate(R.layout.dialog_enjoying_rate, null);

                final SmileRating smileRating = customView.findViewById(R.id.smile_rating);
                dialogBuilder.setView(customView);
                final AlertDialog alertDialog = dialogBuilder.create();

                // Each listener gets this same dialog instance; the dialog has no buttons of its
                // own, so the smiley, yes and remind views are its only in-dialog controls.
                smileRating.setOnSmileySelectionListener(new MainRatingFeedbackListener(this, this, alertDialog));
                final TextView yesButton = (TextView) customView.findViewById(R.id.btn_ask);
                final TextView remindButton = (TextView) customView.findViewById(R.id.btn_remid);
                yesButton.setOnClickListener(new RateDialogYesListener(this, alertDialog));
                remindButton.setOnClickListener(new DialogDismissListener(this, alertDialog));

                alertDialog.show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause and destroy are passed on so the banner's work follows the activity's
        // lifecycle.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner after the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
    }
}
