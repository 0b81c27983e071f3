/*
 * Scale curve for x only, with y always 1: x goes from start.x to 0.95 below fraction 0.59, then
 * from 0.95 to 1.06 up to 0.83, so 0.71 gives 1.005, and the last branch runs from 1.06 at 0.83 to
 * end.x at 1.0.
 */
package com.didi.map.flow.scene.ddrive.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFScaleEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPointF = (PointF) startValue;
        PointF endPointF = (PointF) endValue;
        float x;
        float y = 1;

        if (fraction < 0.59) {
            x = (float) (startPointF.x + (0.95 - startPointF.x) * (fraction / 0.59));
        } else if (fraction > 0.59 && fraction < 0.83) {
            x = (float) (0.95 + (fraction - 0.59) / 0.24 * (1.06 - 0.95));
        } else {
            x = (float) (1.06 + (endPointF.x - 1.06) * ((fraction - 0.83) / 0.17));
        }

        return new PointF(x, y);
    }
}
