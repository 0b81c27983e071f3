/*
 * Keeps one process-wide instance that offers a main-thread Handler for posting work to the UI
 * thread and a fixed pool of five background threads for execute.
 */
package com.fennevex.pay.pay.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FinPayThreadUtil {

    private Handler mainHandler;
    private Executor executor;
    private Object lock = new Object();

    private static class SingleHolder {
        private static final FinPayThreadUtil INSTANCE = new FinPayThreadUtil();
    }

    private FinPayThreadUtil() {
        mainHandler = new Handler(Looper.getMainLooper());
        // At most five tasks run at once; extra tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    public static FinPayThreadUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Returns the result of Handler.post, which is false when the main looper is quitting and the
     * runnable was not queued.
     */
    public final boolean postToMain(final Runnable runnable) {
        if (mainHandler == null) {
            return false;
        }
        return mainHandler.post(runnable);
    }

    public final boolean postToMainDelayed(final Runnable runnable, final long delayMillis) {
        if (mainHandler == null) {
            return false;
        }
        return mainHandler.postDelayed(runnable, delayMillis);
    }

    public final void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        }
    }
}
