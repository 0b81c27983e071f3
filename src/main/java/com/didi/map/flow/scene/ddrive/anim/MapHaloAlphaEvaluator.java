/*
 * Alpha curve in three segments: rising from startAlpha by 0.7 up to fraction 0.43, then falling
 * from endAlpha by one per 0.43 of fraction to endAlpha − 1 at 0.86, and 0 after that.
 */
package com.didi.map.flow.scene.ddrive.anim;

import android.animation.TypeEvaluator;

/**
 * 透明度估值器
 *
 */
public class MapHaloAlphaEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float startAlpha = (float) startValue;
        float endAlpha = (float) endValue;
        float alpha;
        if (fraction <= 0.43) {
            alpha = (float) (startAlpha + 0.7 * fraction / 0.43);
        }else if (fraction <= 0.86) {
            alpha = (float) (endAlpha - 1 * (fraction - 0.43) / 0.43);
        } else {
            alpha = 0f;
        }
        return alpha;
    }
}
