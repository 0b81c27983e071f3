/*
 * Wraps one Handler bound to the main looper, so posted runnables run on the UI thread whatever
 * thread posts them.
 */
package com.didichuxing.alphaonesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    /**
     * The delay comes first here, the reverse of Handler.postDelayed.
     */
    public static void postDelayed(long delayMillis, Runnable r) {
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Removes only pending posts of this exact runnable instance.
     */
    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
