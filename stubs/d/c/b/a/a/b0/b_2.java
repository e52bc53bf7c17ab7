// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated name).
package d.c.b.a.a.b0;

import d.c.b.a.a.l;

/**
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback, under the code's obfuscated name (an ad
 * service that cannot be reached here): a = onAdFailedToLoad, b = onAdLoaded. Only a is ever called.
 */
public abstract class b_2 {
    public void a(l loadAdError) {
    }

    public void b(a interstitialAd) {
    }
}
