/*
 * Queues runnables on the main thread, either at once or after a delay in milliseconds, by
 * wrapping each in a runnable posted to one shared handler.
 */
package com.didi.hawiinav.common.utils;

import android.os.Handler;
import android.os.Looper;

public class RunOnUIUtils {
    /**
     * Bound to the main looper at class load, so posts from any thread run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public static void runOnUI(final Runnable runnable, long time) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        },time);
    }

}
