/*
 * Runs Runnables after a delay in milliseconds on the main thread, through one Handler created
 * lazily on the first postDelayed call.
 */
package fenrelix.alarmclock.digital.utils;

import android.os.Handler;
import android.os.Looper;

public class DelayedRunner {
    private static Handler handler;

    private static void ensureHandler() {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        ensureHandler();
        handler.postDelayed(runnable, delay);

    }
}
