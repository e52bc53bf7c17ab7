// Stand-in for Google Play services' OnSuccessListener (also d.c.b.a.m.f).
package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (Play services cannot run here; obfuscated name
 * d.c.b.a.m.f in the code is this interface). The code implements it as onSuccess or as b; each
 * hands on to the other.
 */
public interface OnSuccessListener<TResult> {
    @SuppressWarnings("unchecked")
    default void onSuccess(TResult result) {
        b(result);
    }

    @SuppressWarnings("unchecked")
    default void b(Object result) {
        onSuccess((TResult) result);
    }
}
