package com.didi.safety.onesdk.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/** Builds the button and icon backgrounds of the verification pages from the theme colours the server sends. */
public final class ViewColorUtils {
    private static final int DEFAULT_THEME = 0xFFFF7E33;
    private static final float RADIUS = 100f;

    private ViewColorUtils() {
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int parseColorOrDefault(int defaultColor, String color) {
        return parseColor(color, defaultColor);
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** A left-to-right gradient pill between the two colours. */
    public static Drawable createGradient(String startColor, String endColor) {
        int start = parseColor(startColor, DEFAULT_THEME);
        int end = parseColor(endColor, start);
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
        d.setCornerRadius(RADIUS);
        return d;
    }

    public static Drawable getPositiveBtnBackground(String startColor, String endColor) {
        return createGradient(startColor, endColor);
    }

    /** A white pill with a border of the theme colour. */
    public static Drawable getNegativeBtnBackground(String themeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setStroke(2, parseColor(themeColor, DEFAULT_THEME));
        d.setCornerRadius(RADIUS);
        return d;
    }

    public static int getNegativeBtnTextColor(String themeColor) {
        return parseColor(themeColor, DEFAULT_THEME);
    }

    /** A round translucent disc of the given colour. */
    public static Drawable getTorchAndVoiceBackground(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(withAlpha(color, 0x33));
        return d;
    }

    public static Drawable getTorchAndVoiceBackground(String themeColor) {
        return getTorchAndVoiceBackground(parseColor(themeColor, DEFAULT_THEME));
    }

    public static Drawable getRecruitIvBackground(String themeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(withAlpha(parseColor(themeColor, DEFAULT_THEME), 0x1A));
        return d;
    }
}
