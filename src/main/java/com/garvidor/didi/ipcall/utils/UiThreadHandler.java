/*
 * Posts and removes runnables on the main thread through one static Handler bound to the main
 * looper, so callers on any thread can schedule main-thread work.
 */
package com.garvidor.didi.ipcall.utils;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Object lock = new Object();

    /**
     * 注意一定要在 @new Handler ()里面传Looper.getMainLooper(), 否则在子线程中调用导致程序crash)
     */
    public static final boolean postDelayedOnMain(Runnable runnable, long delayInMs) {
        if(mainHandler == null)
            return false;
        // Also returns false when the main looper is quitting and the runnable was not queued.
        return mainHandler.postDelayed(runnable, delayInMs);
    }

    public static void removeFromMain(Runnable runnable) {
        if(mainHandler == null)
            return;
        // Removes every pending post of this exact runnable instance.
        mainHandler.removeCallbacks(runnable);
    }
}
