package com.didi.hummer.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class UIThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIThreadUtil() {
    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    /** runOnUiThread (the library's obfuscated name). */
    public static void a(Runnable r) {
        runOnUiThread(r);
    }

    public static void runOnUiThreadDelay(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }
}
