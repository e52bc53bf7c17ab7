// Stand-in for an internal logger of Google Mobile Ads (obfuscated name).
package d.c.b.a.a.a0.b;

import android.util.Log;

/**
 * Stand-in for the internal logger of Google Mobile Ads (an ad service that cannot be reached here):
 * h logs an error with its cause.
 */
public final class g1 {
    private static final String TAG = "Ads";

    private g1() {
    }

    public static void h(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
