/*
 * Scales navigation bitmaps by factors taken from the screen density. initScale must run first: it
 * stores two static divisors, 320/densityDpi and 480/densityDpi. scaleBitmapSmall and
 * scaleBitmapLarge then divide a bitmap's width and height by those divisors. A divisor still at
 * 1.0 makes the scale method return the bitmap unchanged. reportParams sends image and map names
 * to NaviLogger as a report event.
 */
package com.didi.hawiinav.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawiinav.common.utils.NaviLogger;

import java.util.HashMap;

/**
 * 用于对导航中使用的Bitmap进行缩放
 */

public class BitmapScaler {
    /**
     * A value of 1.0 means the divisor has not been computed yet, and it also means no scaling is
     * done.
     */
    private static float baseScaleSmall = 1.0f;
    private static float baseScaleLarge = 1.0f;

    public static void initScale(Context ctx){
        // The check stops recomputation once a divisor differs from 1.0. At 320 dpi the small
        // divisor works out to 1.0 again, so each call recomputes it with the same result.
        if (baseScaleSmall == 1.0f) {
            float densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
            // The int constant divided by a float gives float division. At 480 dpi this is 320/480
            // ≈ 0.667, so a 90-pixel-wide bitmap becomes 135 pixels wide.
            baseScaleSmall = 320 / densityDpi;

        }
        if (baseScaleLarge == 1.0f) {
            float densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
            // At 480 dpi this gives exactly 1.0, so large bitmaps keep their size on such screens.
            baseScaleLarge = 480 / densityDpi;
        }
    }

    public static Bitmap scaleBitmapSmall(Bitmap bitmap) {
        if (bitmap != null && baseScaleSmall != 1.0f) {
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                // Dividing by a divisor below 1 enlarges the bitmap. The int casts on the next
                // line truncate, so 100/0.667 ≈ 149.9 becomes 149.
                w /= baseScaleSmall;
                h /= baseScaleSmall;
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, true);
            }
        }
        return bitmap;
    }

    public static Bitmap scaleBitmapLarge(Bitmap bitmap) {
        if (bitmap != null && baseScaleLarge != 1.0f) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            w /= baseScaleLarge;
            h /= baseScaleLarge;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, true);
        }
        return bitmap;
    }

    /**
     * A null name or map version is left out of the map. Any exception or error is printed and
     * swallowed, so reporting never throws.
     */
    public static void reportParams(String imgName, String imgVersion, String mapVersion) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (imgName != null)
                map.put("map_name", imgName);
            if (mapVersion != null)
                map.put("map_detail", mapVersion);
            map.put("platform", "Android");
            NaviLogger.reportEvent("HAWII_PARAMS_OP", map);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
