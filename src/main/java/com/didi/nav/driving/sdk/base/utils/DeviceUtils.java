/*
 * Exposes app and device identity values (version code, version name, package name and device
 * model) by passing each call straight to WsgSecInfo, with matching overloads that take a Context.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DeviceUtils {
    public static int getVersionCode() {
        return WsgSecInfo.appVersionCode();
    }

    public static String getVersionName() {
        return WsgSecInfo.appVersionName();
    }

    public static String getPackageName() {
        return WsgSecInfo.packageName();
    }

    public static String getModel() {
        return WsgSecInfo.model();
    }

    /**
     * The Context overloads hand the given Context unchanged to the matching WsgSecInfo call.
     */
    public static int getVersionCode(Context context) {
        return WsgSecInfo.appVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return WsgSecInfo.appVersionName(context);
    }

    public static String getPackageName(Context context) {
        return WsgSecInfo.packageName(context);
    }
}
