/*
 * Gates debug logging on the build type string: text goes to SystemUtils at level 4 under the
 * sctx_d_sdk tag only when that string contains SNAPSHOT.
 */
package com.didi.map.google;

import com.didi.sdk.apm.SystemUtils;

public class Utils {

    public static void debugLog(String text) {
        if (getBuildType().contains("SNAPSHOT")) {
            SystemUtils.a(4, "sctx_d_sdk", text, null);
        }
    }

    private static String getBuildType() {
        String debugVersionName = "";
        return debugVersionName;
    }

    public static String getVersionName() {
        String debugVersionName = "";

        return debugVersionName;
    }

}
