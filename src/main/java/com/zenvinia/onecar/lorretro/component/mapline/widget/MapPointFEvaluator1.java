/*
 * Plain linear interpolation between two PointF values, returning a new point on each call; for
 * example (0, 0) to (10, 20) at fraction 0.5 gives (5, 10). MarkerPointFTransitionListener uses it
 * for its 200 ms offset move.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 线性 PointF 插值器
 */
public class MapPointFEvaluator1 implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float y = startPoint.y + fraction * (endPoint.y - startPoint.y);

        PointF point = new PointF(x, y);
        return point;
    }
}
