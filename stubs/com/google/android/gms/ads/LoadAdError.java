// Stand-in for Google Mobile Ads' LoadAdError.
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (an ad service that cannot be reached here). The
 * stand-in's loads all fail with noFill(): code 3, "No fill.".
 */
public class LoadAdError extends AdError {
    /** The real SDK's code for "the request succeeded but no ad was returned". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /**
     * The public LoadAdError has no such factory; here it builds the code-3 error that every
     * stubbed load reports.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
