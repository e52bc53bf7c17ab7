// Stand-in for Google Mobile Ads' MobileAds (obfuscated name).
package d.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.b.a.a.z.b_2;
import d.c.b.a.a.z.c_2;

/**
 * Stand-in for Google Mobile Ads' MobileAds, under the code's obfuscated name (an ad service that
 * cannot be reached here): m = initialize. There is nothing to start; the completion listener is
 * told on the main looper.
 */
public final class n {
    private n() {
    }

    public static void m(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(new b_2());
                }
            }
        });
    }
}
