// Stand-in for Google Play services' Task implementation (obfuscated name).
package d.c.b.a.m;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' Task implementation, under the code's obfuscated name (Play services
 * cannot run here). It completes once, with a result or an exception, and runs each listener once
 * with it: success listeners (c) and cancel listeners (a) on the main thread, failure listeners
 * (b) on the executor given. A listener added after completion runs too, as in the real Task.
 * The stand-in's tasks are never canceled.
 */
public class a0<TResult> extends Task<TResult> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Completes with a result (stand-in side). */
    public void setResult(TResult result) {
        complete(result, null);
    }

    /** Completes with a failure (stand-in side). */
    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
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

    /** addOnSuccessListener: runs on the main thread with the result, if the task succeeds. */
    @Override
    public Task<TResult> c(final OnSuccessListener<? super TResult> listener) {
        add(new Runnable() {
            @Override
            public void run() {
                if (exception == null) {
                    j.a.execute(new Runnable() {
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

    /** addOnFailureListener(executor, listener): runs on the executor with the exception, if the task fails. */
    public Task<TResult> b(final Executor executor, final OnFailureListener listener) {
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

    /** addOnCanceledListener: runs only if the task is canceled, which the stand-in's tasks never are. */
    public Task<TResult> a(c_2 listener) {
        return this;
    }
}
