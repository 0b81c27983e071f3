/*
 * Reads the package name through WsgSecInfo and reports whether it contains ".hk"; a null context
 * yields "" and false.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class Utils {
    
    public static String getPackageName(Context context) {
        return context != null ? WsgSecInfo.packageName(context) : "";
    }


    public static boolean isHongkong(Context context) {
        return getPackageName(context).contains(".hk");
    }
}
