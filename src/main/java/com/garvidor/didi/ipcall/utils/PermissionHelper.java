/*
 * Finds which runtime permissions the app lacks. filterDeniedPermissions checks each permission
 * through hasPermission, which chooses its check from the device API level and the app's target
 * SDK. The target SDK is read from the package info and kept in a static cache.
 */
package com.garvidor.didi.ipcall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类;
 *
 * Android6.0+动态权限机制复杂，该类提供实用接口。
 */
public final class PermissionHelper {
    private PermissionHelper() {
    	
    }

    /**
     * 过滤出没有授权的权限;
     */
    @NonNull
    public static String[] filterDeniedPermissions(
            @NonNull Activity activity, @NonNull String... permissions) {

        // The result keeps the input order and is an empty array, not null, when every permission
        // is granted or none is passed.
        List<String> deniedPermissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
    }

    /**
     * 是否授权;
     */
    private static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // Below API 23 permissions are granted at install time, so each one counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            // Reached when the target SDK is below 23 or could not be read (cache 0);
            // PermissionChecker also reports a denial made through app ops.
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return true;
    }

    private static int cachedTargetSdk = 0;

    private static int getTargetSdkVersion(@NonNull Context context) {
        // 0 means "not loaded", and a failed lookup stores 0 again, so the next call retries
        // instead of keeping the failure.
        if (cachedTargetSdk == 0) {
            synchronized (PermissionHelper.class) {
                try {
                    cachedTargetSdk = SystemUtils.getPackageInfo(context.getPackageManager(), WsgSecInfo.packageName(context), 0
                            ).applicationInfo.targetSdkVersion;
                } catch (Throwable e) {
                    cachedTargetSdk = 0;
                }
            }
        }
        return cachedTargetSdk;
    }
}
