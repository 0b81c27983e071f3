package com.didi.hawaii.mapsdkv2.jni;

/**
 * The map engine's interpolation helpers for animations: the value a fraction of the way from
 * start to end (fraction 0 gives start, 1 gives end; values outside [0, 1] extrapolate).
 */
public final class NativeSpeedUp {
    private NativeSpeedUp() {
    }

    public static double doubleEvaluateNative(double start, double end, double fraction) {
        return start + (end - start) * fraction;
    }

    public static float floatEvaluateNative(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}
