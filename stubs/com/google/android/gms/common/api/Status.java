// Stand-in for Google Play services' Status.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Status (Play services cannot run here): a status code carried by an
 * ApiException. The code reads the code as the field d.
 */
public final class Status {
    /** The status code (getStatusCode()). */
    public final int d;

    public Status(int statusCode) {
        this.d = statusCode;
    }

    public int getStatusCode() {
        return d;
    }
}
