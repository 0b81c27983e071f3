package com.didi.aoe.biz.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main (UI) thread. */
public final class UiThreadHandler {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadHandler() {
    }

    public static boolean post(Runnable runnable) {
        return MAIN_HANDLER.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
