package com.kf.universal.pay.biz.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Stands in for the missing resource reader of the pay views (strings, colours, drawables). */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static String getString(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }

    /** Same as getString. */
    public static String a(Context context, int stringId) {
        return getString(context, stringId);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
