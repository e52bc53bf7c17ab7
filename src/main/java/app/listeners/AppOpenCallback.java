/*
 * Reacts to full-screen events of an app-open ad held by an AppOpenManager. Showing sets the
 * shared static isAdShowing flag. Dismissal drops the held ad, clears that flag and asks the
 * manager to load a new one.
 */
package app.listeners;

import com.ralrovio.gpsareameasure.AppOpenManager;

public class AppOpenCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd = null;
        AppOpenManager.isAdShowing = false;
        appOpenManager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isAdShowing = true;
    }
}
