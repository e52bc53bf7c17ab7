/*
 * Reacts to full-screen ad events for the InterstitialManager reached through the owning
 * LoadCallback. It notifies the manager's listener and starts a new load when an ad closes.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

public class AdDismissCallback extends FullScreenContentCallback {
    public final InterstitialManager.LoadCallback owner;

    public AdDismissCallback(InterstitialManager.LoadCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        // The listener is optional; with none set, the reload below still runs.
        if (this.owner.manager.callback != null) {
            this.owner.manager.callback.onAdUnavailable();
        }

        this.owner.manager.loadAd(this.owner.context);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The manager's interstitialAd is cleared as soon as the ad appears, so the manager no
        // longer holds the ad that has been shown.
        this.owner.manager.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
