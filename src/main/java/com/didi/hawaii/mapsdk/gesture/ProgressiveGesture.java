package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * A gesture with a begin, a run of updates and an end. The focal point velocity (pixels per
 * second) is tracked for the end callback.
 */
public abstract class ProgressiveGesture<L> extends MultiFingerGesture<L> {

    private final int gestureType;
    private boolean inProgress;
    private VelocityTracker velocityTracker;
    protected float velocityX;
    protected float velocityY;

    public ProgressiveGesture(Context context, AndroidGesturesManager gesturesManager, int gestureType) {
        super(context, gesturesManager);
        this.gestureType = gestureType;
    }

    public int getGestureType() {
        return gestureType;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || velocityTracker == null) {
            if (velocityTracker != null) {
                velocityTracker.clear();
            } else {
                velocityTracker = VelocityTracker.obtain();
            }
        }
        velocityTracker.addMovement(event);
        boolean result = super.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return result;
    }

    /** Begins when allowed and the listener accepts; returns whether the gesture now runs. */
    protected boolean begin(boolean accepted) {
        inProgress = accepted;
        return inProgress;
    }

    /** Computes the end velocities; the caller then reports the end. */
    protected void stop() {
        inProgress = false;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = velocityTracker.getXVelocity();
            velocityY = velocityTracker.getYVelocity();
        } else {
            velocityX = 0;
            velocityY = 0;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && inProgress) {
            stop();
            onDisabledWhileInProgress();
        }
    }

    /** Reports the end of a gesture cut short by disabling the detector. */
    protected abstract void onDisabledWhileInProgress();
}
