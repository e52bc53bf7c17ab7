/*
 * Holds at most one loaded interstitial ad behind a lazily created shared instance. loadAd
 * requests an ad; when one arrives it is stored in interstitialAd and gets an AdDismissCallback,
 * and a failed load sets the field to null. show displays the stored ad, or else starts a new load
 * and tells the listener at once.
 */
package app.listeners;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialManager {

    public InterstitialAd interstitialAd;
    public InterstitialManager.AdDismissListener callback;
    public static InterstitialManager instance;
    public interface AdDismissListener {
        void onAdUnavailable();
    }

    /**
     * The load callback keeps the manager and the context, so a dismissed ad can load the next one.
     */
    public abstract static class LoadCallback extends InterstitialAdLoadCallback {
        public final InterstitialManager manager;
        public final Context context;

        public LoadCallback(InterstitialManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }
    }

    public final void loadAd(Context context) {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        String adUnitId="ca-app-pub-0000000000000000/0000000000";

        // Inside the anonymous LoadCallback, this refers to the callback and not to the manager,
        // so AdDismissCallback receives the callback together with its manager and context.
        InterstitialAd.load(context, adUnitId, adRequest, new LoadCallback(this, context) {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // Clearing the field sends the next show call into its load-and-unavailable
                // branch.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;
                Log.i(TAG, "onAdLoaded");

                // Attach the dismiss callback to the loaded ad
                interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));

            }
        });
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * When an ad is loaded, context must be an Activity because it is cast before show. listener
     * is stored in callback in both branches.
     */
    public void show(final InterstitialManager.AdDismissListener listener, Context context) {
        if (interstitialAd != null) {
            this.callback = listener;
            interstitialAd.show((Activity) context);
        } else {
            // The load runs asynchronously, so onAdUnavailable fires before this request finishes
            // and this call never shows an ad.
            loadAd(context);
            this.callback = listener;
            listener.onAdUnavailable();
        }
    }
}
