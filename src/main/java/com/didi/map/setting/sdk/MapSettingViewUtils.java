package com.didi.map.setting.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Size helpers of the setting pages. */
public final class MapSettingViewUtils {

    private MapSettingViewUtils() {
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /**
     * Sets the view's size in pixels when apply is set; MATCH_PARENT and WRAP_CONTENT pass through
     * and any smaller value keeps the layout's own.
     */
    public static void updateViewSize(View view, boolean apply, int width, int height) {
        if (!apply || view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width >= ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = width;
        }
        if (height >= ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /** Sets the view's margins in pixels when apply is set. */
    public static void updateMargin(View view, boolean apply, int left, int top, int right, int bottom) {
        if (!apply || view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
