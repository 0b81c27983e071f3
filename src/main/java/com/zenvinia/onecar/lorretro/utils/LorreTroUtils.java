/*
 * Background and arithmetic helpers: a rounded, pressable background for views, and a float
 * division rounded through BigDecimal.
 */
package com.zenvinia.onecar.lorretro.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;

import com.zenvinia.rider.R;

import java.math.BigDecimal;

public class LorreTroUtils {
    /**
     * Both shapes use the dp_11 corner radius. On API 21 and up, a ripple in color_black_alpha_8
     * is drawn over the normal shape and pressedColor goes unused. Older versions get a state list
     * built from the normal and pressed shapes.
     */
    private static void applyBackground(Context context, View view, @ColorRes int normalColor, @ColorRes int pressedColor) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dp_11);
        GradientDrawable normalDrawable = createRoundDrawable(context, dimensionPixelSize, normalColor);
        GradientDrawable pressedDrawable = createRoundDrawable(context, dimensionPixelSize, pressedColor);
        if (Build.VERSION.SDK_INT >= 21) {
            // With a null mask, the ripple is clipped to its content layer, so it stays inside the
            // rounded shape.
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(context.getResources().getColor(R.color.color_black_alpha_8)), normalDrawable, null));
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[0], normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        view.setBackground(stateListDrawable);
    }

    public static void setRippleBackground(Context context, View view) {
        // White at rest, with kf_color_e5e5e5 as the pressed shade on pre-21 devices.
        applyBackground(context, view, R.color.white, R.color.kf_color_e5e5e5);
    }

    private static GradientDrawable createRoundDrawable(Context context, int radius, @ColorRes int colorRes) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(context.getResources().getColor(colorRes));
        return gradientDrawable;
    }

    public static float divide2(float dividend, float divisor, int scale) {
        // Each float is widened to double and parsed from its decimal string. Rounding mode 4 is
        // BigDecimal.ROUND_HALF_UP, so divide2(2f, 3f, 2) gives 0.67. A zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).floatValue();
    }
}
