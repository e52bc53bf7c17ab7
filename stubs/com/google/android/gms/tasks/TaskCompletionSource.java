// Stand-in for Google Play services' TaskCompletionSource, which holds the stand-in's Task.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' TaskCompletionSource (Play services cannot run here): the stand-ins
 * make their tasks with it. Its task completes once, with a result or an exception, and runs each
 * listener once with it: success and cancel listeners on the main thread, failure listeners on the
 * executor given. A listener added after completion runs too, as in the real Task. The stand-in's
 * tasks are never canceled.
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    /** Completes the task with a result. */
    public void setResult(TResult result) {
        task.complete(result, null);
    }

    /** Completes the task with a failure. */
    public void setException(Exception exception) {
        // A null exception counts as success here, so success listeners run with a null result;
        // the real setException rejects null with NullPointerException.
        task.complete(null, exception);
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult result, Exception exception) {
            List<Runnable> toRun;
            synchronized (this) {
                if (complete) {
                    // The real class throws DuplicateTaskCompletionException, a subclass of
                    // IllegalStateException; here it is the plain class.
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                this.result = result;
                this.exception = exception;
                toRun = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable runnable : toRun) {
                runnable.run();
            }
        }

        private void add(Runnable runnable) {
            synchronized (this) {
                if (!complete) {
                    pending.add(runnable);
                    return;
                }
            }
            runnable.run();
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
            add(new Runnable() {
                @Override
                public void run() {
                    if (exception == null) {
                        TaskExecutors.MAIN_THREAD.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    }
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(final Executor executor, final OnFailureListener listener) {
            add(new Runnable() {
                @Override
                public void run() {
                    if (exception != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(exception);
                            }
                        });
                    }
                }
            });
            return this;
        }

        /** The stand-in's tasks are never canceled, so the listener never runs. */
        @Override
        public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
            return this;
        }
    }
}
