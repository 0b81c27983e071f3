package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation. Angles are in degrees, clockwise on screen positive; rotating starts once
 * the turn since the second finger came down passes the angle threshold.
 */
public class RotateGestureDetector extends ProgressiveGesture<RotateGestureDetector.OnRotateGestureListener> {

    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector, float rotationDegreesSinceLast);

        void onRotateEnd(RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector, float rotationDegreesSinceLast) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity) {
        }
    }

    private float angleThreshold = Constants.DEFAULT_ROTATE_ANGLE_THRESHOLD;
    private boolean tracking;
    private float startAngle;
    private float lastAngle;
    private long lastTime;
    private float angularVelocity;

    public RotateGestureDetector(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager, AndroidGesturesManager.GESTURE_TYPE_ROTATE);
    }

    public void setAngleThreshold(float angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    /** While the map moves, the threshold is the default one raised by the given amount. */
    public void setAngleThresholdWhenMove(float increase) {
        this.angleThreshold = Constants.DEFAULT_ROTATE_ANGLE_THRESHOLD + increase;
    }

    public float getAngleThreshold() {
        return angleThreshold;
    }

    /** Degrees per second of the last rotation step. */
    public float getAngularVelocity() {
        return angularVelocity;
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static float normalize(float degrees) {
        while (degrees > 180f) {
            degrees -= 360f;
        }
        while (degrees < -180f) {
            degrees += 360f;
        }
        return degrees;
    }

    @Override
    protected boolean analyzeEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int remaining = event.getPointerCount() - (action == MotionEvent.ACTION_POINTER_UP ? 1 : 0);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_POINTER_UP && remaining < 2)) {
            tracking = false;
            return end();
        }
        if (event.getPointerCount() < 2) {
            return false;
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // The leaving finger is still in this event; take the new pair's angle on the next move.
            tracking = false;
            return false;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || !tracking) {
            // Another pair of fingers leads now; measure from its current angle.
            tracking = true;
            lastAngle = angle(event);
            if (!isInProgress()) {
                startAngle = lastAngle;
            }
            lastTime = event.getEventTime();
            return false;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float current = angle(event);
        if (!isInProgress()) {
            if (Math.abs(normalize(current - startAngle)) > angleThreshold && canExecute(getGestureType())) {
                begin(listener.onRotateBegin(this));
                lastAngle = current;
                lastTime = event.getEventTime();
            }
            return isInProgress();
        }
        float delta = normalize(current - lastAngle);
        long dt = event.getEventTime() - lastTime;
        if (dt > 0) {
            angularVelocity = delta * 1000f / dt;
        }
        lastAngle = current;
        lastTime = event.getEventTime();
        return listener != null && listener.onRotate(this, delta);
    }

    private boolean end() {
        if (!isInProgress()) {
            return false;
        }
        stop();
        if (listener != null) {
            listener.onRotateEnd(this, velocityX, velocityY, angularVelocity);
        }
        angularVelocity = 0;
        return true;
    }

    @Override
    protected void onDisabledWhileInProgress() {
        if (listener != null) {
            listener.onRotateEnd(this, 0, 0, 0);
        }
        angularVelocity = 0;
    }
}
