package com.didi.security.wireless;

import android.util.Log;

/**
 * Reports events of the security component (screen shots, screen recording). Its report server is
 * not part of this build, so events go to the log.
 */
public final class SecurityManager {
    private SecurityManager() {
    }

    public static void report(String event, String extra) {
        Log.i("WSG", "report " + event + " " + extra);
    }

    /**
     * Security data of the given type, which the native collector gathers; without the native
     * library there is nothing to collect and the answer is null.
     */
    public static String collect(String type) {
        return null;
    }

    /** Security data of the given type, waiting at most timeout ms; like collect, nothing without the native library. */
    public static String syncCollect(String type, int timeout) {
        return collect(type);
    }

    /** Asks the native collector to refresh its cache of the given type; nothing without the native library. */
    public static void syncCollectBeforeUpdate(String type) {
    }
}
