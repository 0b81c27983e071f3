/*
 * Small app-level lookups: an id from manifest meta-data, a tracking id queried from an app-market
 * content provider, and the status bar height from the platform dimension resource. Errors inside
 * the lookups are caught and logged. A missing value becomes an empty string, null or 0 depending
 * on the method.
 */
package com.zenvinia.sdk.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.commoninterfacelib.statuslightning.impl.NoneLightningCompatImpl;
import com.didi.sdk.app.NimbleApplication;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

public final class AppUtils {
    public static final Logger logger = LoggerFactory.getLogger("AppUtils", "main");

    private AppUtils() {
    }

    /**
     * WeChat app id, read from the manifest meta-data "WECHAT_APP_ID"; empty when it is not set.
     */
    public static String getWxAppId() {
        Context context = NimbleApplication.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            String appId = metaData == null ? null : metaData.getString("WECHAT_APP_ID");
            return appId == null ? "" : appId;
        } catch (Exception e) {
            logger.error("getWxAppId", e);
            return "";
        }
    }

    public static String getHuaweiAppStoreTrackId(Context context) {
        // The package name is passed as the selection argument, and the value is taken from the
        // first row the provider returns.
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = new String[]{WsgSecInfo.getPackageName(context)};
        String trackId = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The id is read from column index 4, so the row needs at least five columns; with
                // fewer, trackId stays null.
                if (cursor.getColumnCount() > 4) {
                    trackId = cursor.getString(4);
                } else {
                    LogUtil.log("AppGallery not support query trackId.");
                }
            } else {
                LogUtil.log("this is not huawei phone or AppGallery not support query trackId.");
            }
        } catch (Exception e) {
            LogUtil.log("getHuaweiAppStoreTrackId，Exception：" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // trackId is still null here if the provider is absent, lacks the column, or the query
        // threw.
        LogUtil.logWithPriority(4, "--> huawei appstore trackId is:" + trackId);
        return trackId;
    }

    @SuppressLint("WrongConstant")
    public static int getStatusBarHeightSafe(Context context) {
        // With the no-op status bar lighting implementation the height is reported as 0; otherwise
        // the real system value is used.
        if (StatusBarLightingCompat.lightningCompat instanceof NoneLightningCompatImpl) {
            return 0;
        }
        return getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int identifier;
        // A null context falls back to the application context.
        if (context == null) {
            context = NimbleApplication.getAppContext();
        }
        // getIdentifier returns 0 when the platform has no such dimension, so the height is then
        // 0.
        if ((identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android")) <= 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(identifier);
    }
}
