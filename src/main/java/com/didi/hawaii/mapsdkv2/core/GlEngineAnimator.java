/*
 * Animator whose progress is pushed in from outside rather than driven by a clock. Callers feed
 * raw progress to setCurrentFraction, which maps it through the interpolator and triggers the
 * update callback. start, end and cancel only set or clear the ended flag and notify listeners.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.os.SystemClock;

import java.util.ArrayList;

public class GlEngineAnimator extends GLAnimator {

    /**
     * Starts false, so an animator that was never started still reports isRunning true.
     */
    public boolean ended = false;

    public long startTime = 0;

    public float fraction = 0;

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void start() {
        ended = false;
        // start fires onAnimationStart but no update, so fraction keeps whatever value it last
        // had.
        startTime = SystemClock.uptimeMillis();
        ArrayList<Animator.AnimatorListener> listeners = getListeners();
        if (listeners != null) {
            // Listeners are iterated over a copy, so one that removes itself during its callback
            // does not disturb the loop.
            ArrayList<Animator.AnimatorListener> tmpListeners = (ArrayList<Animator.AnimatorListener>) listeners.clone();
            int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationStart(this);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return !ended;
    }

    @Override
    public void end() {
        // The ended guard makes end and cancel fire callbacks at most once per start; whichever
        // runs first wins.
        if (!ended) {
            ended = true;
            ArrayList<Animator.AnimatorListener> listeners = getListeners();
            if (listeners != null) {
                ArrayList<Animator.AnimatorListener> tmpListeners =
                        (ArrayList<Animator.AnimatorListener>) listeners.clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    tmpListeners.get(i).onAnimationEnd(this);
                }
            }
        }
    }

    @Override
    public void cancel() {
        if (!ended) {
            ended = true;
            ArrayList<Animator.AnimatorListener> listeners = getListeners();
            if (listeners != null) {
                ArrayList<Animator.AnimatorListener> tmpListeners =
                        (ArrayList<Animator.AnimatorListener>) listeners.clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    tmpListeners.get(i).onAnimationCancel(this);
                }
            }
        }
    }

    @Override
    public void setCurrentFraction(float v) {
        TimeInterpolator timeInterpolator = getInterpolator();
        // Without an interpolator the value is ignored: fraction stays as it was and no update is
        // sent. Example: an interpolator mapping t to t*t turns 0.5 into 0.25.
        if (timeInterpolator != null) {
            fraction = timeInterpolator.getInterpolation(v);
            super.onAnimationUpdate(this);
        }
    }

    public boolean isEnd() {
        return ended;
    }
}
