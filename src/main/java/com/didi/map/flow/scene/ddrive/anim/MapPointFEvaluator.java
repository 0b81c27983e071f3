/*
 * Moves linearly from start to end over the first 91% of the fraction, so the point is halfway at
 * 0.455, and returns the fixed point (1, 1) beyond 0.91 regardless of endValue.
 */
package com.didi.map.flow.scene.ddrive.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * PointF类型估值器
 */
public class MapPointFEvaluator implements TypeEvaluator{
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPointF = (PointF) startValue;
        PointF endPointF = (PointF) endValue;
        float x;
        float y;

        if (fraction <= 0.91) {
            x = (float) (startPointF.x + (endPointF.x - startPointF.x) * (fraction / 0.91));
            y = (float) (startPointF.y + (endPointF.y - startPointF.y) * (fraction / 0.91));
        } else {
            x = 1.0f;
            y = 1.0f;
        }

        return new PointF(x, y);
    }
}
