// Stand-in for Google Mobile Ads' AdListener (obfuscated name).
package d.c.b.a.a;

/**
 * Stand-in for Google Mobile Ads' AdListener, under the code's obfuscated name (an ad service that
 * cannot be reached here): banner events, each a no-op unless overridden. b = onAdClosed,
 * c = onAdFailedToLoad, e = onAdLoaded, f = onAdOpened. The stand-in's banners only ever report
 * c (no fill).
 */
public abstract class c_2 {
    public void b() {
    }

    public void c(l error) {
    }

    public void e() {
    }

    public void f() {
    }
}
