/*
 * Static helpers that run, post, delay and cancel Runnables on one Handler bound to the main
 * Looper. Null runnables and negative delays are dropped without error.
 */
package com.didi.map.sdk.assistant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 延迟消息给主线程(UI线程)
 *
 */
public class MainHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Looper getLooper() {
        return mainHandler.getLooper();
    }

    public static void post(Runnable r) {
        if (r != null) {
            mainHandler.post(r);
        }
    }

    /**
     * The token goes into Message.what, so removeCallbacks(int) later cancels every pending
     * message posted with that token in one call.
     */
    public static void postDelayed(int token, Runnable runnable, long delayMillis) {
        if (runnable != null && delayMillis >= 0) {
            Message msg = Message.obtain(mainHandler, runnable);
            msg.what = token;
            mainHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static void removeCallbacks(int token) {
        mainHandler.removeMessages(token);
    }

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void run(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() == mainHandler.getLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (r != null && delayMillis >= 0) {
            mainHandler.postDelayed(r, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

}
