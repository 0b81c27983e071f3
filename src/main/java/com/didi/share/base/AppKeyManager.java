/*
 * Looks up a share platform's key in the app manifest's meta-data, using the package name reported
 * by WsgSecInfo; callers share one static instance.
 */
package com.didi.share.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class AppKeyManager {
    public static final AppKeyManager instance = new AppKeyManager();

    public static synchronized String getAppName(Context context) {
        return WsgSecInfo.appName(context.getApplicationContext());
    }

    public static AppKeyManager getManager(){
        return instance;
    }
    /**
     * Reads the meta-data entry named "<platformName>.ApplicationId". It returns null when the
     * manifest has no meta-data, when that entry is absent, or when the package lookup throws
     * NameNotFoundException.
     */
    public String getKey(Context context,SharePlatform sharePlatform){
        String key=null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(WsgSecInfo.packageName(context.getApplicationContext()), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                key=appInfo.metaData.getString(sharePlatform.platformName() + ".ApplicationId");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return key;

    }
}
