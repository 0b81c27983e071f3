package com.dalterio.sdk.safetyguard.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import androidx.core.content.ContextCompat;

/** View helpers of the safety guard panels. */
public final class UiUtil {
    private UiUtil() {
    }

    /** Enlarges the touch area of view by the given dp on each side (through its parent). */
    public static void expandViewTouchDelegate(final Context context, final View view,
                                               final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect r = new Rect();
            view.getHitRect(r);
            r.top -= dp(context, top);
            r.bottom += dp(context, bottom);
            r.left -= dp(context, left);
            r.right += dp(context, right);
            parent.setTouchDelegate(new TouchDelegate(r, view));
        });
    }

    private static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The colour written as "#RRGGBB" (or "#AARRGGBB"), else the colour resource given. */
    public static int transformColor(Context context, String color, int defaultColorRes) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color.trim());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return ContextCompat.getColor(context, defaultColorRes);
    }
}
