// Stand-in for Google Play services' TaskExecutors (obfuscated name).
package d.c.b.a.m;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' TaskExecutors, under the code's obfuscated name (Play services
 * cannot run here): a = the main-thread executor, which posts to the main looper.
 */
public final class j {
    public static final Executor a = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private j() {
    }
}
