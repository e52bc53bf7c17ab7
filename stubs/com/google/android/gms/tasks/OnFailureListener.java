// Stand-in for Google Play services' OnFailureListener.
package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnFailureListener (Play services cannot run here).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
