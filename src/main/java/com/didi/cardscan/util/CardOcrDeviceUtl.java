/*
 * Reads the system status bar height in pixels, falling back to a 25dp value when the resource is
 * missing; display density is cached in a static field on first use.
 */
package com.didi.cardscan.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 设备相关的工具类
 */
public class CardOcrDeviceUtl {
    private static float density;

    public CardOcrDeviceUtl() {
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found; at density 3.0 the fallback is (int)(25 ×
        // 3.0 + 0.5) = 75 px.
        if (resourceId <= 0) {
            return dpToPx(context, 25.0F);
        } else{
            try {
                return resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                return dpToPx(context, 25.0F);
            }
        }

    }

    private static float getDensity(Context context){
        // Zero means not yet read, so the first Context passed fixes the cached density.
        if (density <= 0.0F) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    private static int dpToPx(Context context, float dpFloat){
        return (int) ((25.0F * getDensity(context)) + 0.5D);
    }

}
