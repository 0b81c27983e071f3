/*
 * Lazily created singleton, built on the first getInstance() call through the holder class, that
 * posts runnables to the main thread's looper.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PayThreadUtil {

    private Handler mainHandler;

    private Executor executor;

    private Object lock = new Object();

    private PayThreadUtil() {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(5);
    }

    public static PayThreadUtil getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final PayThreadUtil INSTANCE = new PayThreadUtil();
    }

    public final boolean post(Runnable r) {
        if (null == mainHandler) {
            return false;
        }
        // Returns the result of Handler.post, which is false when the runnable could not be
        // queued, for example because the main looper is quitting.
        return mainHandler.post(r);
    }

}
