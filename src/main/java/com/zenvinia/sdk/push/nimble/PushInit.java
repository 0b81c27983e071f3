/*
 * Starts the push helper once, and repeats setup on later calls only when the push manager reports
 * no connection. Synchronized so that two concurrent calls cannot both start it.
 */
package com.zenvinia.sdk.push.nimble;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.push.PushLog;
import com.didi.sdk.push.manager.DPushManager;
import com.zenvinia.sdk.push.DPushHelper;

public class PushInit {

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            if (DPushManager.getInstance().isConnected()) {
                return;
            }
        }
        initialized = true;
        // This version literal does not end in -SNAPSHOT, so logging is set to INFO.
        if ("1.3.20.2.22031010564201".endsWith("-SNAPSHOT")) {
            PushLog.setLevel(Log.VERBOSE);
        } else {
            PushLog.setLevel(Log.INFO);
        }
        DPushHelper.getInstance().start(context);
    }
}
