// Stand-in for Google Mobile Ads' InterstitialAd (obfuscated name): no ad ever fills.
package d.c.b.a.a.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import d.c.b.a.a.l;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, under the code's obfuscated name (an ad service
 * that cannot be reached here): a = load, b = show. Every load reports no fill to the load
 * callback's a, posted on the main looper, so no interstitial ever exists or shows.
 */
public abstract class a {

    public static void a(Context context, String adUnitId, AdRequest request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(l.noFill());
            }
        });
    }

    public abstract void b(Activity activity);
}
