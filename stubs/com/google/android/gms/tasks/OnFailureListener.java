// Stand-in for Google Play services' OnFailureListener (also d.c.b.a.m.e).
package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnFailureListener (Play services cannot run here; obfuscated name
 * d.c.b.a.m.e in the code is this interface). The code implements it as onFailure or as d; each
 * hands on to the other.
 */
public interface OnFailureListener {
    default void onFailure(Exception e) {
        d(e);
    }

    default void d(Exception e) {
        onFailure(e);
    }
}
