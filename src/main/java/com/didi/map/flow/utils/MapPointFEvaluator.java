/*
 * Interpolates a PointF linearly per coordinate for an animator, so from (0,0) to (10,4) at
 * fraction 0.5 gives a new (5,2).
 */
package com.didi.map.flow.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        float x = startPoint.x + (endPoint.x - startPoint.x) * fraction;
        float y = startPoint.y + (endPoint.y - startPoint.y) * fraction;

        return new PointF(x, y);
    }
}
