package com.didi.nav.walk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Checks shared by the walk navigation pages. */
public final class WalkCommonUtil {
    private WalkCommonUtil() {
    }

    /** True when fine or coarse location permission is granted. */
    public static boolean isHasLocationPermission(Context context) {
        if (context == null) return false;
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
