/* Stand-in for the OPPO (HeyTap) push SDK's logger (com.heytap.mcssdk.utils, served by no registry here): writes to Logcat. */
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void a(String message) {
        Log.d("mcssdk", message);
    }
}
