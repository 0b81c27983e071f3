/*
 * Posts, delays and cancels Runnables on one shared Handler bound to the main Looper, so the work
 * runs on the UI thread whichever thread calls in. The short names a and b only forward to post,
 * postDelayed, removeCallback and replacePostDelayed.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务的工具类
 */
public class UiThreadHandler {
    /**
     * Created when the class is initialised, and each posting or removing method here uses this
     * single handler.
     */
    public static final Handler mainHandler
        = new Handler(Looper.getMainLooper());

    public static final void post(Runnable runnable) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    public static final void postDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static final void replacePostDelayed(long delayMillis, Runnable runnable) {
        if (mainHandler == null) {
            return;
        }
        // removeCallbacks first drops every pending posting of this runnable, so only the new
        // delay stays scheduled: a call at 0 ms with 300 ms, then again at 200 ms with 300 ms,
        // gives one run at 500 ms.
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallback(Runnable runnable) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }
    public static Handler getHandler() {
        return mainHandler;
    }

    /** Short names: a posts (with an optional delay), b removes then posts. */
    public static void a(Runnable runnable) {
        post(runnable);
    }

    public static void a(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void b(Runnable runnable) {
        removeCallback(runnable);
        post(runnable);
    }

    public static void b(Runnable runnable, long delayMillis) {
        replacePostDelayed(delayMillis, runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        removeCallback(runnable);
    }
}
