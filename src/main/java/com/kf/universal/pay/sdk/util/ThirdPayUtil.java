package com.kf.universal.pay.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Helpers for the third-party payment apps. */
public class ThirdPayUtil {

    /** True when a package of this name is installed on the device. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
