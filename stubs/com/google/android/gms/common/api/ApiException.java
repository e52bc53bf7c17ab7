// Stand-in for Google Play services' ApiException (also d.c.b.a.e.k.b_2).
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' ApiException (Play services cannot run here): a failed call's
 * exception with its Status. The code reads the status as the field c (obfuscated name
 * d.c.b.a.e.k.b_2 in the code is this class).
 */
public class ApiException extends Exception {
    /** The status of the failed call (getStatus()). */
    public final Status c;

    public ApiException(Status status) {
        super(status.d + ": ");
        this.c = status;
    }

    public int getStatusCode() {
        return c.d;
    }
}
