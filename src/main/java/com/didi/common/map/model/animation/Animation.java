package com.didi.common.map.model.animation;

import android.view.animation.Interpolator;

/** Base of the marker animations: its kind, duration, interpolator and listener. */
public class Animation {

    /** The kind of an animation, so engines can branch on it. */
    public enum AnimationType {
        ALPHA, SCALE, TRANSLATE, ROTATE, SET, EMERGE
    }

    protected AnimationType animationType;
    private long duration = 250;
    private Interpolator interpolator;
    private AnimationListener animationListener;

    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }
}
