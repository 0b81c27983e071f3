/*
 * Wraps one Handler bound to the main Looper in static helpers. post and postDelayed silently drop
 * a null runnable or a negative delay. run executes the runnable at once when already on the main
 * thread; otherwise it posts it.
 */
package com.didi.nav.driving.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 工作在主线程的Handler
 */
public class MainHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Looper getLooper() {
        return mainHandler.getLooper();
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayTime) {
        if (runnable != null && delayTime >= 0) {
            mainHandler.postDelayed(runnable, delayTime);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void run(Runnable runnable) {
        if (runnable != null) {
            // Running inline keeps main-thread callers synchronous; a caller on any other thread
            // gets the runnable queued instead.
            if (Looper.myLooper() == mainHandler.getLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    public static void postDelayed(int what, Runnable runnable, long delayTime) {
        if (runnable != null && delayTime >= 0) {
            // The runnable is tagged with what, so removeCallbacks(int) can cancel every pending
            // message with that tag, whichever runnable it carries.
            Message message = Message.obtain(mainHandler, runnable);
            message.what = what;
            mainHandler.sendMessageDelayed(message, delayTime);
        }
    }

    public static void removeCallbacks(int what) {
        mainHandler.removeMessages(what);
    }
}
