package com.didi.dynamic.manager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Helpers of the module downloader.
 */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    /**
     * The key downloaded modules are cached under: the app's version, so an app update starts a
     * fresh cache.
     */
    public static String getCacheKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
