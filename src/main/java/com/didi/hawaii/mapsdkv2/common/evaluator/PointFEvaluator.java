/*
 * Interpolates two PointF screen points for Android property animation, computing x and y
 * separately through NativeSpeedUp.floatEvaluateNative.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;

/**
 * 屏幕坐标点插值器, 复用同一个结果对象.
 */
public class PointFEvaluator implements TypeEvaluator {
    public PointF result;


    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF p0 = (PointF) startValue;
        PointF p1 = (PointF) endValue;
        float x = NativeSpeedUp.floatEvaluateNative(p0.x, p1.x, fraction);
        float y = NativeSpeedUp.floatEvaluateNative(p0.y, p1.y, fraction);
        // The first call allocates the result and later calls overwrite it, so a caller holding an
        // earlier return value sees it change.
        if (result != null) {
            result.set(x,y);
        }else {
            result = new PointF(x, y);
        }
        return result;
    }
}
