/*
 * Keeps process-wide runtime state in static fields and offers two helpers that never throw,
 * because each catches any Throwable and falls back to false or an empty string.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.content.pm.ApplicationInfo;

final class DynamicData {

    public static volatile long lastUpdateTime;
    /**
     * volatile makes each write visible to other threads without locking.
     */
    public static volatile String state = "UNKNOWN";

    public static boolean debuggable;

    public static final Object lock = new Object();

    public DynamicData() {
        // nop
    }

    public static boolean isAppDebuggable(Context context) {
        try {
            DeviceInfoNameEnum appName = DeviceInfoNameEnum.appName;
            // Tests the FLAG_DEBUGGABLE bit of this app's own ApplicationInfo; a null context or a
            // failed lookup lands in the catch and gives false.
            return (context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
        } catch (Throwable ignore) {

        }
        return false;
    }

    public static String getTimestamp() {
        String timestamp = "";
        try {
            DeviceInfoNameEnum appName = DeviceInfoNameEnum.appName;
            timestamp = String.valueOf(System.currentTimeMillis());
        } catch (Throwable ignore) {
            // ignore
        }
        return timestamp;
    }
}
