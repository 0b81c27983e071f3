package com.didi.util;

import android.util.Log;

/** Records an exception that the navigation code caught and survived. */
public final class CrashTryCatcher {
    private static final String TAG = "CrashTryCatcher";

    private CrashTryCatcher() {
    }

    public static void logCrash(Throwable t) {
        if (t != null) Log.e(TAG, "caught: " + t, t);
    }
}
