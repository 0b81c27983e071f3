/*
 * Reports whether every permission in a list is held. Below Android 6.0 it returns true, since
 * permissions there are granted at install; from 6.0 on each name is checked with
 * ActivityCompat.checkSelfPermission.
 */
package com.didi.cardscan.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * 内部使用，权限检查的辅助类。
 */
public class PermissionCheckHelper {
    /**
     * 检测SDK权限
     *
     * @param context     上下文
     * @param permissions SDK的权限数组
     * @return true表示所给的所有权限都已授予或系统版本低于Android6.0;
     * false表示未授予或者Context、权限数组为null
     */
    public static boolean checkPermissions(@NonNull Context context, @NonNull String[]permissions) {
        // Despite @NonNull, null input yields false rather than an exception.
        if (context == null || permissions == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return allPermissionsGranted(context, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean allPermissionsGranted(@NonNull Context context, @NonNull String[] permissions) {
        // Starts true, so an empty array counts as all granted; every permission is still checked
        // after a denial, and e.g. CAMERA granted plus STORAGE denied gives false.
        boolean ret = true;
        for (String permission : permissions) {
            boolean permissionCheckResult = (ActivityCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED);
            ret = ret && permissionCheckResult;
        }
        return ret;
    }

}
