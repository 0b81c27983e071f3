/*
 * Holds one Handler bound to the main looper, created when the class loads, so any thread can post
 * delayed work onto the UI thread.
 */
package com.didi.sdk.log.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadHandler {
    private static Handler mainHandler;
    private static Object lock;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
    }

    public static boolean postDelayed(Runnable run, long delay) {
        // Reports failure with false instead of throwing when no handler exists.
        if (mainHandler == null) {
            return false;
        }
        return mainHandler.postDelayed(run, delay);

    }

    public static Handler getHandler() {
        return mainHandler;
    }
}
