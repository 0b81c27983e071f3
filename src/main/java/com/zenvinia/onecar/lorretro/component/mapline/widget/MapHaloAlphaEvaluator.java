/*
 * Gives the halo's alpha over one cycle: it rises from startValue by up to 0.7 until fraction
 * 0.43, then falls from endValue to 0 by 0.86. With 0.3 and 1 the peak is 1.0.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.TypeEvaluator;

/**
 * 自定义透明度变化插值器 (光环)
 */
public class MapHaloAlphaEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Fractions above 0.86 match neither branch and keep this 0, so the halo stays invisible
        // for the rest of the cycle.
        float value = 0.0f;
        float startFloat = (float) startValue;
        float endFloat = (float) endValue;

        if (fraction <= 0.43) {
            value = (float) (startFloat + fraction * 0.7 / 0.43);
        } else if (fraction <= 0.86) {
            value = (float) (endFloat - (fraction-0.43)/0.43);
        }

        return value;
    }
}
