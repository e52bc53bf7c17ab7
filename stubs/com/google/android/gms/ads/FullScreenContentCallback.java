// Stand-in for Google Mobile Ads' FullScreenContentCallback (also d.c.b.a.a.k).
package com.google.android.gms.ads;

import d.c.b.a.a.a;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (an ad service that cannot be reached
 * here; obfuscated name d.c.b.a.a.k in the code is this class): events of a full-screen ad, each a
 * no-op unless overridden. a = dismissed, b = failed to show, c = shown. No full-screen ad ever
 * loads here, so none is called.
 */
public abstract class FullScreenContentCallback {
    public FullScreenContentCallback() {
    }

    public void a() {
    }

    public void b(a adError) {
    }

    public void c() {
    }
}
