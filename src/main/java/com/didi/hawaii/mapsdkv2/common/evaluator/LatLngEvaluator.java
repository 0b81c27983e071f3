/*
 * Interpolates between two LatLng values for Android property animation, computing longitude and
 * latitude separately through NativeSpeedUp.doubleEvaluateNative. evaluate casts its arguments and
 * delegates to interpolate. interpolate writes into one shared result object, so every returned
 * value is the same instance and changes on the next call.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.model.LatLng;

/**
 * 经纬度插值器, 复用同一个结果对象.
 */
public class LatLngEvaluator implements TypeEvaluator {

    public LatLng result;

    public LatLngEvaluator() {
    }

    public final LatLng interpolate(LatLng startValue, LatLng endValue, float t) {
        double lnglatx = NativeSpeedUp.doubleEvaluateNative(startValue.longitude, endValue.longitude, t);
        double lnglaty = NativeSpeedUp.doubleEvaluateNative(startValue.latitude, endValue.latitude, t);
        if (result != null) {
            result.longitude = lnglatx;
            result.latitude = lnglaty;
        } else {
            result = new LatLng(lnglaty, lnglatx);
        }
        return result;
    }


    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate((LatLng) startValue, (LatLng) endValue, fraction);
    }
}
