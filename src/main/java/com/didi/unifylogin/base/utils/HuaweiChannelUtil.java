/*
 * Reads a channel string for this app from a Huawei AppGallery content provider, passing the
 * package name as the selection argument. Returns null when the query yields no cursor, when the
 * cursor has too few columns, or when anything in the query throws.
 */
package com.didi.unifylogin.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class HuaweiChannelUtil {

    /**
     * 获取华为应用市场的渠道 .
     */
    public static String getChannel(@NonNull Context context) {
        String channel = null;
        // Try-with-resources closes the cursor on every path, including the exception path.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.huawei.appmarket.commondata/item/5"),
                null, null, new String[]{WsgSecInfo.packageName(context)}, null)) {
            if (cursor != null) {
                // The result of moveToFirst is not checked. On an empty cursor, getString throws,
                // and the catch turns that into a null result.
                cursor.moveToFirst();
                int channelIndex = 4;
                // Column 4 is read only when the cursor has at least five columns. With fewer
                // columns the code logs at INFO and leaves the result null.
                if (cursor.getColumnCount() > channelIndex) {
                    channel = cursor.getString(channelIndex);
                } else {
                    SystemUtils.log(Log.INFO, "HuaweiChannelUtil","appgallery not support", null);
                }
            }
        } catch (Exception e) {
            SystemUtils.log(Log.WARN, "HuaweiChannelUtil","Failed to get info of appgallery.", e);
        }
        return channel;
    }
}
