/*
 * A single background HandlerThread, created and started lazily, plus a Handler bound to its
 * looper. Callers post work through getHandler.
 */
package com.didi.sdk.apm.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class BackgroundThread extends HandlerThread {

    private static BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("apm-BackgroundThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Must run under the class lock, which getHandler holds, so two callers cannot each start a
     * thread. getLooper waits until the new thread has prepared its looper.
     */
    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            Looper looper = instance.getLooper();
            handler = new Handler(looper);
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            return handler;
        }
    }

}
