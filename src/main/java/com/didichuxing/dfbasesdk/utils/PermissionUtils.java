package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Runtime permission checks. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when every one of the given permissions is granted to the app. */
    public static boolean checkGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
