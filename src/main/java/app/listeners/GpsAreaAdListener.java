/*
 * Ad listener that hides the activity's ad view when an ad fails to load; other ad events keep the
 * AdListener defaults.
 */
package app.listeners;

import android.view.View;

import com.ralrovio.gpsareameasure.GPSAreaActivity;

public class GpsAreaAdListener extends com.google.android.gms.ads.AdListener
{
    private  final GPSAreaActivity activity;
    public GpsAreaAdListener(GPSAreaActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error )
    {
        // GONE hides the adView and also frees its layout space.
        activity.adView.setVisibility(View.GONE);
    }
}
