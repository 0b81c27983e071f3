/*
 * Static helpers for checking Activity state and reading the APK location. The private constructor
 * blocks instances.
 */
package com.zenvinia.driver.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AndroidUtil {

    private AndroidUtil() {
    }


    /**
     * if activity is invalid
     *
     * @param activity activity
     * @return true if invalid
     */
    public static boolean isActivityInvalid(Activity activity) {
        // A null activity counts as invalid, so callers need no separate null check.
        if (activity == null) {
            return true;
        }
        // isDestroyed only exists from API 17, so older devices are judged by isFinishing alone.
        return activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * 返回应用 的apk路径
     *
     * @param context context
     * @return apk路径
     */
    @Nullable
    public static String getApkPath(@NonNull Context context) {
        // Stays null when there is no ApplicationInfo or when any exception is swallowed below.
        String apkPath = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (null == applicationInfo) {
                return apkPath;
            }
            apkPath = applicationInfo.sourceDir;
        } catch (Exception ignore) {
        }
        return apkPath;
    }
}
