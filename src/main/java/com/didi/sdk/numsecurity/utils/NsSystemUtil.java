/*
 * Wraps device and app lookups: the app version name, cached after the first success; the network
 * type; and the SDK level.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class NsSystemUtil {

    public static final String TAG = "NsSystemUtil";

    public static String appVersionName;

    /**
     * 获取当前应用程序版本名称
     */
    public static String getVersionName(Context context) {
        // A null context gives "". A cached non-empty name is returned without another lookup.
        if (context == null) return "";
        if (!TextUtils.isEmpty(appVersionName)) {
            return appVersionName;
        }
        String versionName = "";
        try {
            versionName = WsgSecInfo.getAppVersionName(context);
            // Only a successful lookup is cached, so after an exception the next call tries again.
            appVersionName = versionName;
        } catch (Exception e) {
            SystemUtils.log(Log.ERROR, TAG, e.toString(), null);
        }
        return versionName;
    }


    /**
     * 网络类型
     */
    public static String getNetWorkType(Context context) {
        return WsgSecInfo.getNetworkType(context);
    }


    /**
     * 获取系统版本号
     */
    public static int getSystemVersion() {

        return Build.VERSION.SDK_INT;
    }

    @Deprecated
    public static boolean checkPermissionForM(String permission) {
        getSystemVersion();
        return false;
    }


}
