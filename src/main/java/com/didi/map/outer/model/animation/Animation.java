/*
 * Base for the map model animations: it records duration and interpolator, and holds the public
 * mapAnimation field that each subclass fills in its constructor and forwards settings to. A
 * private adapter turns the core InnerAnimationListener callbacks into this package's
 * AnimationListener and does nothing when no listener is held.
 */
package com.didi.map.outer.model.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapAnimation;

public abstract class Animation {

    private Interpolator interpolator;
    private long duration;
    /**
     * Public so that AnimationSet can read another animation's wrapped core animation when adding
     * it.
     */
    public MapAnimation mapAnimation = null;

    public interface AnimationListener {
        public void onAnimationStart2();

        public void onAnimationFinish2();
    }

    private static class ListenerAdapter implements MapAnimation.InnerAnimationListener {
        private AnimationListener listener;

        @Override
        public void onAnimationFinish() {
            if (listener != null) {
                listener.onAnimationFinish2();
            }
        }

        @Override
        public void onAnimationStart() {
            if (listener != null) {
                listener.onAnimationStart2();
            }
        }

    }

    protected ListenerAdapter listenerHolder;

    /**
     * Returns null until an adapter has been assigned to listenerHolder.
     */
    public final AnimationListener getAnimationListener() {
        if (listenerHolder != null) {
            return listenerHolder.listener;
        }
        return null;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
