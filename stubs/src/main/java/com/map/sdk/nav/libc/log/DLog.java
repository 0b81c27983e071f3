/* Stand-in for the navigation library's logger (com.map.sdk.nav.libc.log, not in this tree and served by no registry): writes to Logcat. */
package com.map.sdk.nav.libc.log;

import android.util.Log;

public final class DLog {
    private static final String TAG = "DLog";

    private DLog() {
    }

    /** Logs the message, formatted with the arguments when there are any. */
    public static void d(String format, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
