/*
 * Computes a scale whose x moves in three linear stages: from startValue.x to 0.95 before fraction
 * 0.59, then from 0.95 to 1.06 until 0.83, then from 1.06 to endValue.x at 1.0. y is always 1, and
 * each x is written to the debug log.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.zenvinia.onecar.utils.LogUtil;

/**
 * 自定义scale 变化插值器
 */
public class MapPointFScaleEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;

        float x = 1.0f;
        float y = 1.0f;
        if (fraction < 0.59) {
            x = (float) (startPoint.x + (fraction/0.59) * (0.95 - startPoint.x));
        } else if (fraction > 0.59 && fraction < 0.83) {
            // Fraction 0.71 is halfway through this stage and gives 1.005.
            x = (float) (0.95 + ((fraction - 0.59)/0.24) * (1.06 - 0.95));
        } else {
            x = (float) (1.06 + (fraction - 0.83)/0.17 * (endPoint.x - 1.06));
        }
        LogUtil.logDebug("SuS point x ==     " + x);

        PointF point = new PointF(x, y);
        return point;
    }
}
