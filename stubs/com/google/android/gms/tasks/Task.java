// Stand-in for Google Play services' Task (also d.c.b.a.m.h).
package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task (Play services cannot run here; obfuscated name d.c.b.a.m.h in
 * the code is this class): the pending result of a call. The one implementation is d.c.b.a.m.a0,
 * which the code casts to for its other listeners. c = addOnSuccessListener.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> c(OnSuccessListener<? super TResult> listener);
}
