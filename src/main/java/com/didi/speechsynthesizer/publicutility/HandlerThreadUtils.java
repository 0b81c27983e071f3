/*
 * Keeps one process-wide background thread named speech-tts, with a Handler on its looper, created
 * lazily through the holder class. postDelayed starts a fresh thread and handler if the old thread
 * has ended, then returns the Handler's result, or false if nothing was queued.
 */
package com.didi.speechsynthesizer.publicutility;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerThreadUtils {

    public Handler handler;
    public HandlerThread handlerThread;

    public static final class ThreadHolder {
        public static final HandlerThreadUtils instance = new HandlerThreadUtils();
    }

    public HandlerThreadUtils() {
        handlerThread = new HandlerThread("speech-tts");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static HandlerThreadUtils getInstance() {
        return ThreadHolder.instance;
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        // isAlive turns false once the looper has quit, so later posts go to the new thread.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("speech-tts");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        if (handler == null) {
            return false;
        }
        return handler.postDelayed(task, delayMillis);
    }

    public void cancelTask(Runnable task) {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(task);
    }


}
