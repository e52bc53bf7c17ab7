// Stand-in for Google Mobile Ads' LoadAdError (obfuscated name).
package d.c.b.a.a;

/**
 * Stand-in for Google Mobile Ads' LoadAdError, under the code's obfuscated name (an ad service that
 * cannot be reached here). The stand-in's loads all fail with noFill(): code 3, "No fill.".
 */
public class l extends a {
    /** The real SDK's code for "the request succeeded but no ad was returned". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public l(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static l noFill() {
        return new l(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
