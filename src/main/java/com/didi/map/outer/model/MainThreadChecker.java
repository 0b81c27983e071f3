package com.didi.map.outer.model;

import android.os.Looper;
import android.util.Log;

/** Reports calls into the map or navigation SDK that do not come from the main thread. */
public final class MainThreadChecker {
    private static final String TAG = "MainThreadChecker";

    private MainThreadChecker() {
    }

    /** Logs a warning naming sdk and the calling thread when it is not the main thread. */
    public static boolean checkMainThread(String sdk) {
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        if (!main) {
            Log.w(TAG, sdk + " called off the main thread: " + Thread.currentThread().getName());
        }
        return main;
    }
}
