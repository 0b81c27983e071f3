/*
 * Answers whether an app with a given package name is installed.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.sdk.apm.SystemUtils;

/**
 * 第三方支付工具类
 */
public class ThirdPayUtil {

    /**
     * 是否安装了指定包名的应用
     *
     * @param packageName 包名
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        try {
            PackageManager pm = context.getPackageManager();
            // Installed means only that this lookup did not throw NameNotFoundException; any other
            // exception reaches the caller.
            SystemUtils.a(pm, packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
