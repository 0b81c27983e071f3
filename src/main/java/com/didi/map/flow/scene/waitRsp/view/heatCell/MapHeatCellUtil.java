/*
 * Static helpers for heat-cell views. They build colors by inserting a computed alpha byte into a
 * hex color string, read the screen width once and cache it for the process, and treat blank text
 * or the literal text "null" as empty.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;

public class MapHeatCellUtil {
    public static Integer cachedScreenWidth;

    public static int generateIntColor(String str, double d) {
        return Color.parseColor(generateStrColor(str, d));
    }

    public static String generateStrColor(String str, double d) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Maps opacity to an alpha byte: d=0.5 gives round(127.5)=128, which is hex "80". Values
        // below 16 give a single digit, which is zero-padded below.
        String hexString = Integer.toHexString((int) Math.round(d * 255.0d));
        if (hexString.length() < 2) {
            hexString = "0".concat(hexString);
        }
        // insert the alpha byte right after the leading '#'
        StringBuffer stringBuffer = new StringBuffer(str);
        // For example, "#FF0000" with alpha "80" becomes "#80FF0000", which Color.parseColor reads
        // as ARGB.
        stringBuffer.insert(1, hexString);
        return stringBuffer.toString();
    }

    public static int getScreenWidth(Context context) {
        // The width is looked up only on the first call, and later calls return that stored value.
        if (cachedScreenWidth != null) {
            return cachedScreenWidth.intValue();
        }
        WindowManager windowManager = (WindowManager) SystemUtils.getSystemService(context, "window");
        cachedScreenWidth = Integer.valueOf(windowManager.getDefaultDisplay().getWidth());
        windowManager.getDefaultDisplay().getHeight();
        return cachedScreenWidth.intValue();
    }

    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        String trim = str.trim();
        // After trimming, the literal text "null" also counts as empty.
        return trim.length() == 0 || trim.equals("null");
    }
}
