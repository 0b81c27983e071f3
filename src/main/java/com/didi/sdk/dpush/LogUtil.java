/*
 * Passes a tag and message to Log.d at debug level.
 */
package com.didi.sdk.dpush;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
