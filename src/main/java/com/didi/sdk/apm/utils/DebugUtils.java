/*
 * A process-wide debug flag that stays false until initialize runs. The flag becomes true for
 * debuggable apps. For other builds it is true only when Log.isLoggable reports DEBUG for the
 * "didi" tag, which can be switched through the log.tag system property.
 */
package com.didi.sdk.apm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebugUtils {

    private static AtomicBoolean enabled = new AtomicBoolean(false);
    /** The same flag, for callers that set it directly. */
    public static final AtomicBoolean debugEnabled = enabled;

    public static void initialize(Context context) {
        try {
            boolean result = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (!result) {
                // 非调试版本，可通过命令行控制启用运行时调试信息输出。
                result = Log.isLoggable("didi", Log.DEBUG);
            }
            enabled.set(result);
        } catch (Exception ignored) {
        }
    }

    public static boolean isEnabled() {
        return enabled.get();
    }

}
