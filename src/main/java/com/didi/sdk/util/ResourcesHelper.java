package com.didi.sdk.util;

import android.content.Context;

/**
 * Wrappers over Resources lookups, where an unknown id throws Resources.NotFoundException. Note
 * that getDimensionPixelSize2 takes the id first.
 */
public class ResourcesHelper {
    public static int getColor2(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    public static int getDimensionPixelSize2(int dimenResId, Context context) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static String getString2(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }
}
