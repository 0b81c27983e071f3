/*
 * Linearly interpolates between two PointF values, for use by a ValueAnimator such as the start
 * marker's bounce.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        // Example: fraction 0.5 from (0,0) to (0,-80) gives (0,-40).
        float newX = startPoint.x + (endPoint.x - startPoint.x) * fraction;
        float newY = startPoint.y + (endPoint.y - startPoint.y) * fraction;

        return new PointF(newX, newY);

    }
}
