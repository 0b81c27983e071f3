/*
 * Interpolates a PointF scale from start to end over the first 91% of the fraction, then holds the
 * constant (1, 1) for the rest rather than endValue.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 自定义scale 变化插值器
 */
public class MapPointFEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        // With (0, 0) to (1, 1), fraction 0.455 gives (0.5, 0.5) and fraction 0.91 reaches (1, 1).
        float x = 1.0f;
        float y = 1.0f;

        if (fraction <= 0.91) {
            x = (float) (startPoint.x + (fraction/0.91) * (endPoint.x - startPoint.x));
            y = (float) (startPoint.y + (fraction/0.91) * (endPoint.y - startPoint.y));
        }

        PointF point = new PointF(x, y);
        return point;
    }
}
