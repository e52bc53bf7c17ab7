// Stand-in for an internal interstitial class of Google Mobile Ads (obfuscated name).
package d.c.b.a.h.a;

/**
 * Stand-in for an internal class of Google Mobile Ads (an ad service that cannot be reached here):
 * the SDK's interstitial implementation, whose field c is the remote ad manager. The stand-in
 * never loads an interstitial, so none exists.
 */
public abstract class g30 extends d.c.b.a.a.b0.a {
    public ds c;
}
