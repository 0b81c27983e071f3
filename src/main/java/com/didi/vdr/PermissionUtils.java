/*
 * Decides whether the app may use location in the background. It combines the fine and coarse
 * permission checks, the secure location_mode setting and, on Android 10 and later, the background
 * location permission.
 */
package com.didi.vdr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PermissionUtils {

    /**
     * A failed check returns -1, the value of PackageManager.PERMISSION_DENIED, so an error counts
     * as not granted.
     */
    private static int checkPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission);
        }
        catch (Exception e) {
            return -1;
        }
    }



    private static boolean isLocationEnabled(Context context) {
        int locationMode = getLocationMode(context);
        return locationMode == 0 ? true : false;
    }

    private static boolean isLocationBlocked(Context context) {
        return !hasLocationPermission(context) || isLocationEnabled(context);
    }

    private static boolean hasLocationPermission(Context context) {
        return checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                || checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

    /**
     * Returns -1 when the setting cannot be read, including on API levels below 19, where it is
     * not queried at all.
     */
    private static int getLocationMode(Context context) {
        int mode = -1;
        try {
            if(Build.VERSION.SDK_INT >= 19) {
                mode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
                mode = mode == 0 ? 0 : (mode == 1 ? 1 : (mode == 2 ? 2 : (mode == 3 ? 3 : mode)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mode;
    }

    /**
     * Returns false for a null context. It also returns false when isLocationBlocked holds, that
     * is, when neither fine nor coarse permission is granted or getLocationMode returns 0.
     */
    public static boolean hasBackgroundLocation(Context ctx) {
        if (ctx == null) {
            return false;
        }

        // 小于Android 10，非仅前台使用其他使用都视作有后台定位权限
        if (isLocationBlocked(ctx)) {
            return false;
        }

        // SDK_INT above 28 means API 29 or later, and the codename check also covers the Q
        // preview. On those versions access is granted unless the background permission is denied,
        // and it is also granted whenever WsgSecInfo.B returns false.
        if (Build.VERSION.SDK_INT > 28 || "Q".equals(Build.VERSION.CODENAME)) {
            // Android 10及以上需检查后台定位权限
            return checkPermission(ctx, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_DENIED
                    || !WsgSecInfo.B(ctx);
        }
        return true;
    }
}
