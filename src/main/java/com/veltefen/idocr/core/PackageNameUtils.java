/*
 * Looks up this app's package name through the package manager for ReadCardConfig's cache. Any
 * exception is logged and returns null, so the cache tries again on its next call.
 */
package com.veltefen.idocr.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.didi.sdk.apm.SystemUtils;

public class PackageNameUtils {
    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = SystemUtils.a(context.getPackageManager(), context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
