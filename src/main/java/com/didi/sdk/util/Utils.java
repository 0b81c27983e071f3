/*
 * Static helpers around the app's Context. isRapidClick, isFastDoubleClick and isFastClick share
 * one click throttle through the static lastClickTime. Other helpers read the channel metadata,
 * the debuggable flag and the version name, and forward a network check to NetUtil. The reading
 * methods catch exceptions and return null, false or "".
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class Utils {

    public static long lastClickTime;

    /**
     * 快速点击屏蔽，400毫秒内点击一次算作快速点击
     */
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // A rapid click leaves lastClickTime unchanged, so the 400 ms window counts from the last
        // accepted click: clicks at 1000, 1300 and 1500 give false, true, false. A difference of
        // zero or less counts as not rapid and resets the time.
        if (0 < time - lastClickTime && time - lastClickTime < 400) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static String getChannelId(Context context) {
        try {
            ApplicationInfo appInfo = null;
            appInfo = context.getPackageManager().getApplicationInfo(
                    WsgSecInfo.y(context), PackageManager.GET_META_DATA);
            // A missing key makes String.valueOf return the text "null", while absent metaData
            // throws and the catch returns null.
            Object object = appInfo.metaData.get("TD_CHANNEL_ID");
            return String.valueOf(object);
        } catch (Exception e) {
        }
        return null;
    }


    public static boolean isDebuggable(Context context) {
        try {
            boolean debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            return debuggable;
        } catch (Exception e) {
            return false;
        }
    }
    /** Whether the app is a debuggable build. */
    public static boolean isDebug(Context context) {
        return context != null && isDebuggable(context);
    }

    public static boolean isFastDoubleClick() {
        return isRapidClick();
    }

    public static boolean isFastClick() {
        return isRapidClick();
    }

    /** The app's version name, or "" when the package is not found. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Same as getVersionName. */
    public static String a(Context context) {
        return getVersionName(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}
