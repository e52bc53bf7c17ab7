// Stand-in for Google Play services' Task.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' Task (Play services cannot run here): the pending result of a call,
 * with the listeners the code adds. The one implementation is made by TaskCompletionSource.
 */
public abstract class Task<TResult> {

    /** Runs on the main thread with the result, if the task succeeds. */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    /** Runs on the executor with the exception, if the task fails. */
    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    /** Runs only if the task is canceled. */
    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);
}
