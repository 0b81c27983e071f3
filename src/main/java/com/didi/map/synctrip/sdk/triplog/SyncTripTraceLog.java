package com.didi.map.synctrip.sdk.triplog;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class SyncTripTraceLog {

    private static final Logger logger = LoggerFactory.a("sync_trip");
    public static void log(String logT){
        // Null and empty messages are skipped entirely.
        if(!TextUtils.isEmpty(logT)){
            logger.b("%s",logT);
        }
    }

    /** Logs an info line of the trip. */
    public static void i(String msg) {
        log(msg);
    }

    /** Logs an info line of the trip under a tag. */
    public static void i(String tag, String msg) {
        log(tag + " " + msg);
    }

    /**
     * Logs an info line of the trip; an important line is also written to logcat.
     */
    public static void i(String msg, boolean important) {
        log(msg);
        if (important && !TextUtils.isEmpty(msg)) {
            android.util.Log.i("sync_trip", msg);
        }
    }
}
