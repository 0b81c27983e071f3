/*
 * Maps a scene-mode string to the colors, drawables and strings for a map pin's stick, bubble tag
 * and circle, recommended-place icons and names, fence fills and strokes, guide lines and the
 * loading bubble text. Each getter except the guide-line one sorts modes into three palettes.
 * "order_after_start_poi_confirm" and "departure" get the START set, "common_address_confirm_mode"
 * gets COMMON, and every other string, including unknown ones, falls to END. Every getter expects
 * a non-null mode, because a switch on a null String, or calling equals on null, throws
 * NullPointerException.
 */
package com.didi.sdk.map.common.base;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.didi.sdk.map.common.R;

public class SkinProvider {
    /**
     * Both entries of each of these arrays are the same color. The getters hand back these shared
     * static arrays, not copies, so writing into a returned array alters it for every later
     * caller.
     */
    @ColorInt
    public static final int[] PIN_BUBBLE_TAG_COLOR_START = new int[]{Color.parseColor("#7F00FF"), Color.parseColor("#7F00FF")};
    @ColorInt
    public static final int[] PIN_BUBBLE_TAG_COLOR_END = new int[]{Color.parseColor("#FF38BD"), Color.parseColor("#FF38BD")};
    @ColorInt
    public static final int[] PIN_BUBBLE_TAG_COLOR_COMMON = new int[]{Color.parseColor("#4781ED"), Color.parseColor("#4781ED")};
    @ColorInt
    public static final int[] PIN_BIG_CIRCLE_COLOR_START = new int[]{Color.parseColor("#9500FF"), Color.parseColor("#9500FF")};
    @ColorInt
    public static final int[] PIN_BIG_CIRCLE_COLOR_END = new int[]{Color.parseColor("#FF00AA"), Color.parseColor("#FF00AA")};
    @ColorInt
    public static final int[] PIN_BIG_CIRCLE_COLOR_COMMON = new int[]{Color.parseColor("#4781ED"), Color.parseColor("#4781ED")};
    @ColorInt
    public static final int PIN_STICK_COLOR_START = Color.parseColor("#7F00FF");
    @ColorInt
    public static final int PIN_STICK_COLOR_END = Color.parseColor("#E60099");
    @ColorInt
    public static final int PIN_STICK_COLOR_COMMON = Color.parseColor("#305EB3");
    @DrawableRes
    public static final int RECOMMEND_POI_ICON_START = R.drawable.kf_mappoiselect_recommend_departure;
    @DrawableRes
    public static final int RECOMMEND_POI_ICON_END = R.drawable.kf_mappoiselect_recommend_destination;
    @DrawableRes
    public static final int RECOMMEND_POI_ICON_COMMON = R.drawable.mappoiselect_recommend_common_new;
    @ColorInt
    public static final int RECOMMEND_POI_NAME_COLOR_START = Color.parseColor("#000000");
    @ColorInt
    public static final int RECOMMEND_POI_NAME_COLOR_END = Color.parseColor("#FF00AA");
    @ColorInt
    public static final int RECOMMEND_POI_NAME_COLOR_COMMON = Color.parseColor("#4781ED");
    /**
     * Fence fills use eight-digit strings, which Color.parseColor reads as alpha followed by red,
     * green and blue, so the fills carry their own transparency. The COMMON stroke uses six digits
     * and is fully opaque.
     */
    @ColorInt
    public static final int DEFAULT_FENCE_COLOR_START = Color.parseColor("#1e28a990");
    @ColorInt
    public static final int DEFAULT_FENCE_COLOR_END = Color.parseColor("#26ED837B");
    @ColorInt
    public static final int DEFAULT_FENCE_COLOR_COMMON = Color.parseColor("#114D94FF");
    @ColorInt
    public static final int DEFAULT_FENCE_STROKE_COLOR_START = Color.parseColor("#8028a990");
    @ColorInt
    public static final int DEFAULT_FENCE_STROKE_COLOR_END = Color.parseColor("#FFED837B");
    @ColorInt
    public static final int DEFAULT_FENCE_STROKE_COLOR_COMMON = Color.parseColor("#4D94FF");
    @StringRes
    public static final int PIN_LOADING_BUBBLE_TEXT_START = R.string.common_get_address_by_drag;
    @StringRes
    public static final int PIN_LOADING_BUBBLE_TEXT_END = R.string.destaination_get_address_by_drag;
    /**
     * COMMON reuses the START text resource rather than having its own string, so the loading text
     * in common-address mode matches departure.
     */
    @StringRes
    public static final int PIN_LOADING_BUBBLE_TEXT_COMMON = PIN_LOADING_BUBBLE_TEXT_START;
    /**
     * Only START and END exist for guide lines; getDefaultGuideLineColor decides how modes map
     * onto them.
     */
    @ColorInt
    public static final int DEFAULT_GUIDE_LINE_COLOR_START = Color.parseColor("#B673E6");
    @ColorInt
    public static final int DEFAULT_GUIDE_LINE_COLOR_END = Color.parseColor("#FF80D5");

    /**
     * Example: "departure" returns PIN_STICK_COLOR_START and "common_address_confirm_mode" returns
     * the COMMON stick color. "destination_confirm_mode" or a misspelled mode returns the END
     * color, since matching is exact and case-sensitive.
     */
    @ColorInt
    public static int getPinStickColor(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return PIN_STICK_COLOR_START;
            case "common_address_confirm_mode":
                return PIN_STICK_COLOR_COMMON;
            default:
                return PIN_STICK_COLOR_END;
        }
    }

    /**
     * Uses the same three-way split as getPinStickColor, returning the two-entry tag array for the
     * chosen palette.
     */
    @ColorInt
    public static int[] getPinBubbleTagColors(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return PIN_BUBBLE_TAG_COLOR_START;
            case "common_address_confirm_mode":
                return PIN_BUBBLE_TAG_COLOR_COMMON;
            default:
                return PIN_BUBBLE_TAG_COLOR_END;
        }
    }

    @ColorInt
    public static int[] getPinBigCircleColors(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return PIN_BIG_CIRCLE_COLOR_START;
            case "common_address_confirm_mode":
                return PIN_BIG_CIRCLE_COLOR_COMMON;
            default:
                return PIN_BIG_CIRCLE_COLOR_END;
        }
    }

    @DrawableRes
    public static int getRecommendPoiIcon(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return RECOMMEND_POI_ICON_START;
            case "common_address_confirm_mode":
                return RECOMMEND_POI_ICON_COMMON;
            default:
                return RECOMMEND_POI_ICON_END;
        }
    }

    @ColorInt
    public static int getRecommendPoiNameColor(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return RECOMMEND_POI_NAME_COLOR_START;
            case "common_address_confirm_mode":
                return RECOMMEND_POI_NAME_COLOR_COMMON;
            default:
                return RECOMMEND_POI_NAME_COLOR_END;
        }
    }

    /**
     * Returns a translucent fill for each palette. A new scene mode has to be listed here and in
     * every sibling getter, or it silently gets the END values.
     */
    @ColorInt
    public static int getDefaultFenceColor(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return DEFAULT_FENCE_COLOR_START;
            case "common_address_confirm_mode":
                return DEFAULT_FENCE_COLOR_COMMON;
            default:
                return DEFAULT_FENCE_COLOR_END;
        }
    }

    @ColorInt
    public static int getDefaultFenceStrokeColor(String sceneMode) {
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return DEFAULT_FENCE_STROKE_COLOR_START;
            case "common_address_confirm_mode":
                return DEFAULT_FENCE_STROKE_COLOR_COMMON;
            default:
                return DEFAULT_FENCE_STROKE_COLOR_END;
        }
    }

    /**
     * Uses a different rule from the other getters. Only an exact "destination_confirm_mode" gets
     * the END color, and every other mode, including "common_address_confirm_mode" and unknown
     * strings, gets START.
     */
    @ColorInt
    public static int getDefaultGuideLineColor(String sceneMode) {
        if (sceneMode.equals("destination_confirm_mode")) {
            return DEFAULT_GUIDE_LINE_COLOR_END;
        } else return DEFAULT_GUIDE_LINE_COLOR_START;
    }

    @StringRes
    public static int getPinLoadingBubbleText(String sceneMode) {
        // Like the other getters, "departure" shares the START text.
        switch (sceneMode) {
            case "order_after_start_poi_confirm":
            case "departure":
                return PIN_LOADING_BUBBLE_TEXT_START;
            case "common_address_confirm_mode":
                return PIN_LOADING_BUBBLE_TEXT_COMMON;
            default:
                return PIN_LOADING_BUBBLE_TEXT_END;
        }
    }
}
