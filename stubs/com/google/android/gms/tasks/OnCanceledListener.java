// Stand-in for Google Play services' OnCanceledListener.
package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' tasks OnCanceledListener (Play services cannot run here). The
 * stand-in's tasks are never canceled.
 */
public interface OnCanceledListener {
    void onCanceled();
}
