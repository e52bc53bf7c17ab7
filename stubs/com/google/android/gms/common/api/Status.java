// Stand-in for Google Play services' Status.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Status (Play services cannot run here): a status code carried by an
 * ApiException.
 */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
