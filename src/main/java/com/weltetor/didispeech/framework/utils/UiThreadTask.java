/*
 * Schedules runnables on the main thread through one shared Handler bound to the main Looper.
 * clean drops everything still pending on it, and postOnceDelayed replaces any pending copy of the
 * same runnable.
 */
package com.weltetor.didispeech.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * SpeechTask on UI thread
 */
public class UiThreadTask {


    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void clean() {
        if (uiHandler == null) {
            return;
        }
        // A null token removes every pending callback and message, including those posted by other
        // callers of this shared handler.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public final static Handler getsUiHandler() {
        return uiHandler;
    }


    public final static boolean post(Runnable r) {
        if (uiHandler == null) {
            return false;
        }
        return uiHandler.post(r);
    }

    public final static boolean postDelayed(Runnable r, long delay) {
        if (uiHandler == null) {
            return false;
        }
        return uiHandler.postDelayed(r, delay);
    }

    public final static boolean postOnceDelayed(Runnable r, long delay) {
        if (uiHandler == null) {
            return false;
        }
        // Clearing earlier posts of the same runnable first means only the newest delay stays
        // scheduled, so repeated calls debounce it.
        uiHandler.removeCallbacks(r);
        return uiHandler.postDelayed(r, delay);
    }

    public static void removeCallbacks(Runnable r) {
        if (uiHandler == null) {
            return;
        }
        uiHandler.removeCallbacks(r);
    }
}
