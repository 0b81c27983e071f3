/*
 * Plain linear interpolation of both coordinates: at fraction 0.25 from (0,0) to (4,8) it returns
 * (1,2), and fractions outside 0 to 1 extrapolate.
 */
package com.didi.map.flow.scene.ddrive.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MapPointFEvaluator1 implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPointF = (PointF) startValue;
        PointF endPointF = (PointF) endValue;
        float x = startPointF.x + (endPointF.x - startPointF.x) * fraction;
        float y = startPointF.y + (endPointF.y - startPointF.y) * fraction;


        return new PointF(x, y);
    }
}
