// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (an ad service that cannot be reached here): banner
 * events, each a no-op unless overridden. The stand-in's banners only ever report
 * onAdFailedToLoad (no fill).
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
