/*
 * Thin static wrappers around WsgSecInfo calls that return strings; only the context-taking
 * variant guards against failure.
 */
package com.didi.trackupload.sdk.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class EquipmentAppUtils {

    public static String getSecInfo() {
        return WsgSecInfo.e();
    }

    public static String getSecInfoExtra() {
        return WsgSecInfo.f();
    }

    public static String getSecInfoSafe(Context context) {
        // Starts empty so any exception from the call below yields "" rather than propagating.
        String resultStr = "";
        try {
            resultStr = WsgSecInfo.e(context);
        } catch (Exception e) {
        }

        return resultStr;
    }
}
