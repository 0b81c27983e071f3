/*
 * Hands out cubic-bezier interpolators with fixed control points through a lazily created
 * singleton. Each getter builds a new PoiSelectCubicBezierInterpolator, which writes its
 * coefficient fields on every evaluation, so separate animations never share that state.
 */
package com.didi.sdk.map.common.base.animation;

import android.view.animation.Interpolator;

public class AnimationInterPolatorManager {

    public static class SingletonHolder {
        public static final AnimationInterPolatorManager instance = new AnimationInterPolatorManager();
    }

    /**
     * The JVM initializes the holder class on first access, so the instance is created once, on
     * the first call here, without explicit locking.
     */
    public static AnimationInterPolatorManager getInstance() {
        return AnimationInterPolatorManager.SingletonHolder.instance;
    }

    public Interpolator generateInterpolator(double startX, double startY, double endX, double endY) {
        //下面这个为固定参数
        return new PoiSelectCubicBezierInterpolator(0.75, 0, 0.75, 0.9);
    }

    public Interpolator getAccelerateSlowlyDecelerateQuicklyInterpolator() {
        //先慢再快 趋势　　cubic-bezier(0.75, 0, 0.75, 0.9)
        return new PoiSelectCubicBezierInterpolator(0.75, 0, 0.75, 0.9);
    }

    public Interpolator getDecelerateBezierInterpolator() {
        //快-》慢
        return new PoiSelectCubicBezierInterpolator(0.28, 1, 0.38, 1);
    }

    public Interpolator getAccelerateQuicklyDecelerateSlowlyInterpolator() {
        //先快再慢 趋势　　cubic-bezier(0.25, 0.10, 0.25, 1)
        return new PoiSelectCubicBezierInterpolator(0.25, 0.10, 0.25, 1);
    }
}
