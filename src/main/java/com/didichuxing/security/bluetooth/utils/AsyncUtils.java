/*
 * Queues runnables, delayed runnables and their removal onto one shared Handler, so posted work
 * from any caller runs one task at a time on a single background looper thread.
 */
package com.didichuxing.security.bluetooth.utils;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.view.f_2;

public class AsyncUtils {

    public final static Handler handler;

    static {
        HandlerThread handlerThread = f_2.a("wsg_bluetooth_thread");
        // Binding the handler to this thread's looper makes posted work run on that thread, not on
        // the caller's.
        handler = new Handler(handlerThread.getLooper());
    }

    public static void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        if (handler != null) {
            handler.postDelayed(runnable, delayMs);
        }
    }

    public static void remove(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
