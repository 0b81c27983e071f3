package com.didichuxing.publicservice.old.general;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Device facts (older API of the resource service). */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The app's version name, "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
