package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A named worker thread of the v2 location code that runs posted tasks in order. getInstance()
 * is the general one; the NLP, FLP and callback work each have their own. start() creates the
 * thread (post() also starts it when needed), stop() ends it.
 */
public class ThreadDispatcher {
    private static final ThreadDispatcher INSTANCE = new ThreadDispatcher("loc-v2-work");
    private static final ThreadDispatcher NLP = new ThreadDispatcher("loc-v2-nlp");
    private static final ThreadDispatcher FLP = new ThreadDispatcher("loc-v2-flp");
    private static final ThreadDispatcher CALLBACK = new ThreadDispatcher("loc-v2-callback");

    private final String name;
    private HandlerThread thread;
    private Handler handler;

    private ThreadDispatcher(String name) {
        this.name = name;
    }

    public static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    public static ThreadDispatcher getNlpDispatcher() {
        return NLP;
    }

    public static ThreadDispatcher getFlpDispatcher() {
        return FLP;
    }

    public static ThreadDispatcher getCallbackDispatcher() {
        return CALLBACK;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quitSafely();
        }
        thread = null;
        handler = null;
    }

    public synchronized boolean isRunning() {
        return thread != null;
    }

    /** The worker's handler, or null when stopped. */
    public synchronized Handler getHandler() {
        return handler;
    }

    /** The worker's looper, starting it if needed. */
    public synchronized Looper getLooper() {
        if (thread == null) {
            start();
        }
        return thread.getLooper();
    }

    /** Runs r on the worker, starting it if needed. */
    public void post(Runnable r) {
        Handler h;
        synchronized (this) {
            if (thread == null) {
                start();
            }
            h = handler;
        }
        h.post(r);
    }
}
