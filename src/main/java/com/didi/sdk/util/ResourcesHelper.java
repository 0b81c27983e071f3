/*
 * Static shortcuts that read colors, strings, dimensions and drawables from a context's resources.
 * Most methods are aliases that forward to getColor2, getString2, getDimensionPixelSize2,
 * getDimension or getDrawable, so a change in one of those reaches all of its aliases.
 */
package com.didi.sdk.util;

import android.content.Context;

public class ResourcesHelper {
    public static int getColor2(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    /**
     * Takes the resource id before the context, the reverse of the other methods;
     * getDimensionPixelSize and e swap the arguments when they forward.
     */
    public static int getDimensionPixelSize2(int dimenResId, Context context) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static String getString2(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }
    /** Short names: a is getColor, b is getString. */
    public static int a(Context context, int colorResId) {
        return getColor2(context, colorResId);
    }

    public static String b(Context context, int stringId) {
        return getString2(context, stringId);
    }

    public static String getString(Context context, int stringId) {
        return getString2(context, stringId);
    }

    public static int getColor(Context context, int colorResId) {
        return getColor2(context, colorResId);
    }

    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return getDimensionPixelSize2(dimenResId, context);
    }

    public static android.util.DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** c is getDrawable. */
    public static android.graphics.drawable.Drawable c(Context context, int drawableResId) {
        return getDrawable(context, drawableResId);
    }

    /** d is getDimension (pixels, not rounded). */
    public static float d(Context context, int dimenResId) {
        return getDimension(context, dimenResId);
    }

    /** e is getDimensionPixelSize. */
    public static int e(Context context, int dimenResId) {
        return getDimensionPixelSize(context, dimenResId);
    }

    /**
     * Another alias of getColor2, giving the same result as getColor and a.
     */
    public static int getColorById(Context context, int colorResId) {
        return getColor2(context, colorResId);
    }

    /**
     * Returns the raw pixel value as a float, while getDimensionPixelSize rounds to a whole pixel
     * and turns a nonzero size into at least 1.
     */
    public static float getDimension(Context context, int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }

    /**
     * Loads through ContextCompat rather than Resources directly, so the context's theme is used
     * where the platform supports it.
     */
    public static android.graphics.drawable.Drawable getDrawable(Context context, int drawableResId) {
        return androidx.core.content.ContextCompat.getDrawable(context, drawableResId);
    }
}
