/*
 * Wraps one static Handler on the main Looper for posting, delaying, cancelling and running
 * Runnables on the main thread. Null runnables and negative delays are ignored without error.
 */
package com.didi.sdk.keyreport.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainHandler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainHandler() {
    }

    public static Looper getLooper() {
        return mainHandler.getLooper();
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }

    }

    public static void postDelayed(int what, Runnable runnable, long delayMillis) {
        if (runnable != null && delayMillis >= 0L) {
            // Message.obtain sets the runnable as the callback. Tagging it with what lets
            // removeCallbacks(int) cancel it without holding the Runnable.
            Message message = Message.obtain(mainHandler, runnable);
            message.what = what;
            mainHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null && delayMillis >= 0L) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void removeCallbacks(int what) {
        mainHandler.removeMessages(what);
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void run(Runnable runnable) {
        if (runnable != null) {
            // On the main thread the runnable runs synchronously before run returns. From any
            // other thread it is queued and runs later.
            if (Looper.myLooper() == mainHandler.getLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }

    }
}
