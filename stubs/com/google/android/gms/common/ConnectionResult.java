// Stand-in for Google Play services' ConnectionResult.
package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (Play services cannot run here): the outcome of a
 * failed GoogleApiClient connection. The stand-in client always connects, so none is made; the
 * code uses the type and the RESOLUTION_REQUIRED status code.
 */
public class ConnectionResult {
    /** Status code: the user must act (e.g. switch location on) before the call can succeed. */
    public static final int RESOLUTION_REQUIRED = 6;
}
