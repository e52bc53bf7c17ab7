// Stand-in for an internal callback wrapper of Google Mobile Ads (obfuscated name).
package d.c.b.a.h.a;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for an internal class of Google Mobile Ads (an ad service that cannot be reached here):
 * wraps a FullScreenContentCallback for the remote ad manager.
 */
public final class kr {
    public final FullScreenContentCallback callback;

    public kr(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
