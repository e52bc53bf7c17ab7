// Stand-in for Google Play services' OnSuccessListener.
package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (Play services cannot run here).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
