/*
 * Reports whether a package is installed by asking the PackageManager for its info with no flags.
 * A NameNotFoundException means it is absent; a normal return means it is installed.
 */
package com.didi.payment.sign.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.sdk.apm.SystemUtils;

public class ThirdPayUtil {

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            SystemUtils.getPackageInfo(pm, packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;

    }
}
