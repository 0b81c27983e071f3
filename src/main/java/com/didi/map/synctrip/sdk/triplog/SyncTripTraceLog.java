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
}
