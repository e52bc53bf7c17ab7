// Stand-in for Google Play services' ApiException.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' ApiException (Play services cannot run here): a failed call's
 * exception with its Status.
 */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        // The message is the code followed by ": " alone, because this Status carries no status
        // message as the real one does.
        super(status.getStatusCode() + ": ");
        this.status = status;
    }

    /** The status of the failed call. */
    public Status getStatus() {
        return status;
    }
}
