/*
 * Each package-private static accessor forwards straight to one WsgSecInfo method, passing the
 * context along, except getOsVersion, which needs none. Nothing is cached or checked here, so the
 * values and failure behavior are whatever WsgSecInfo gives.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;

/**
 * Reads the app's own facts (label, package, version) for StableData.
 */
final class AppInfoCollector {
    /**
     * Holds no state and every member is static, so an instance adds nothing.
     */
    public AppInfoCollector() {
        // nop
    }

    static String getAppLabel(Context context) {
        return WsgSecInfo.appName(context);
    }

    static String getPackageName(Context context) {
        return WsgSecInfo.packageName(context);
    }

    static int getVersionCode(Context context) {
        return WsgSecInfo.appVersionCode(context);
    }

    static String getVersionName(Context context) {
        return WsgSecInfo.appVersionName(context);
    }

    static String getIssue(Context context) {
        return WsgSecInfo.appVersionIssue(context);
    }

    static String getOsVersion() {
        return WsgSecInfo.osVersion();
    }
}
