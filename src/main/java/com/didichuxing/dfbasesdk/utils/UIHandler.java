package com.didichuxing.dfbasesdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class UIHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UIHandler() {
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(long delayMs, Runnable r) {
        HANDLER.postDelayed(r, delayMs);
    }

    public static void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
