/*
 * Sends the user to an app store. isMarketUrl checks for the market: scheme. openAppStore opens
 * the given URI, targeting com.android.vending's browser activity when isAppInstalled finds that
 * package, and otherwise leaving any handler to resolve it.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class GoogleUtils {

    public static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("market:")) {
            return true;
        }
        return false;
    }

    public static void openAppStore(Context context, String packageName, boolean isMas) {
        if(context == null || TextUtils.isEmpty(packageName)){
            return;
        }

        Intent local = new Intent(Intent.ACTION_VIEW);

        // The trimmed packageName string itself becomes the intent's data URI in both branches.
        String pkg = packageName.trim();

        if(isAppInstalled(context, "com.android.vending")){
            local.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            local.setData(Uri.parse(pkg));
            local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            local.setAction("android.intent.action.VIEW");
            local.setData(Uri.parse(pkg));
            local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // With no activity able to handle the intent, startActivity throws
        // ActivityNotFoundException; it is caught here and only logged.
        try {
            context.startActivity(local);
        } catch (Exception e) {
            Log.d("UpgradeSDK_GoogleUtils", e.getMessage());
        }
    }



    /**
     * Counts the package as installed exactly when SystemUtils.a returns without throwing for this
     * name and flag 256; any exception means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed;
        try {
            SystemUtils.a(context.getPackageManager(), packageName, 256);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }
}
