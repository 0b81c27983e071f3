package com.didichuxing.unifybridge.core.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class UIHandlerUtil {

    private static Handler handler;

    private UIHandlerUtil() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler().removeCallbacks(r);
    }

    /** Runs at once when already on the main thread, else posts. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }
}
