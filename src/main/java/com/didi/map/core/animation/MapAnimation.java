package com.didi.map.core.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for the map engine's animation: keeps duration and interpolator. The renderer that
 * would step the animation frame by frame is not part of this build, so startAnimation jumps to
 * the end state: the property listener gets the final values, and the inner listener sees start
 * and finish.
 */
public class MapAnimation {

    /** Told when the engine starts and finishes running an animation. */
    public interface InnerAnimationListener {
        void onAnimationStart();

        void onAnimationFinish();
    }

    /** Receives the animated property values. */
    public interface SetAnimatePropertyListener {
        void setAlpha(float alpha);

        void setPosition(int x, int y);

        void setRatio(float ratio);

        void setRotate(float degree, float x, float y, float z);

        void setScale(float scaleX, float scaleY);
    }

    protected long duration;
    protected Interpolator interpolator;
    protected SetAnimatePropertyListener propertyListener;
    protected InnerAnimationListener animationListener;
    private boolean running;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationProperty(SetAnimatePropertyListener listener) {
        this.propertyListener = listener;
    }

    public void setAnimationListener(InnerAnimationListener listener) {
        this.animationListener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The arguments are the start and end points some engine animations take; the ones here have
     * their values already.
     */
    public boolean startAnimation(Object from, Object to) {
        running = true;
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
        if (propertyListener != null) {
            applyEnd(propertyListener);
        }
        running = false;
        if (animationListener != null) {
            animationListener.onAnimationFinish();
        }
        return true;
    }

    public void stopAnimation() {
        running = false;
    }

    /** Hands the end values of this animation to the listener; the base animates nothing. */
    protected void applyEnd(SetAnimatePropertyListener listener) {
    }
}
