package com.didichuxing.dfbasesdk.utils;

import android.animation.ValueAnimator;

import java.lang.reflect.Method;

/**
 * Keeps the SDKs' animations running when the system animator duration scale is 0 (animations
 * off in developer settings) by setting the scale back to 1 for this process.
 */
public final class AnimatorUtils {
    private AnimatorUtils() {
    }

    public static void init() {
        ensureValueAnimatorEnable();
    }

    public static void ensureValueAnimatorEnable() {
        try {
            Method get = ValueAnimator.class.getDeclaredMethod("getDurationScale");
            if (((Float) get.invoke(null)) == 0f) {
                Method set = ValueAnimator.class.getDeclaredMethod("setDurationScale", float.class);
                set.invoke(null, 1f);
            }
        } catch (Exception ignored) {
        }
    }

    public static void a() {
        ensureValueAnimatorEnable();
    }
}
