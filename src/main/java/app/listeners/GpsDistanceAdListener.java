/*
 * Collapses Map4GPSDistanceMapActivity's banner when an ad fails to load. It keeps only the
 * activity reference, and the activity's adView field must be assigned before any failure is
 * reported.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.Map4GPSDistanceMapActivity;

/**
 * This class only handles onAdFailedToLoad(...), where it hides the activity's adView.
 */
public class GpsDistanceAdListener extends com.google.android.gms.ads.AdListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceAdListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        // GONE frees the ad's space in the layout. adError is not inspected.
        activity.adView.setVisibility(View.GONE);
    }
}
