package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two fingers side by side (their line within the max angle of horizontal) dragged up or down
 * together. Deltas are vertical focal point travel in pixels, down positive.
 */
public class ShoveGestureDetector extends ProgressiveGesture<ShoveGestureDetector.OnShoveGestureListener> {

    public interface OnShoveGestureListener {
        boolean onShoveBegin(ShoveGestureDetector detector);

        boolean onShove(ShoveGestureDetector detector, float deltaPixelsSinceStart, float deltaPixelsSinceLast);

        void onShoveEnd(ShoveGestureDetector detector, float velocityX, float velocityY);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        @Override
        public boolean onShoveBegin(ShoveGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onShove(ShoveGestureDetector detector, float deltaPixelsSinceStart, float deltaPixelsSinceLast) {
            return false;
        }

        @Override
        public void onShoveEnd(ShoveGestureDetector detector, float velocityX, float velocityY) {
        }
    }

    private float pixelDeltaThreshold = Constants.DEFAULT_SHOVE_PIXEL_THRESHOLD;
    private float maxShoveAngle = Constants.DEFAULT_SHOVE_MAX_ANGLE;
    private boolean tracking;
    private float startY;
    private float lastY;

    public ShoveGestureDetector(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager, AndroidGesturesManager.GESTURE_TYPE_SHOVE);
    }

    public void setPixelDeltaThreshold(float pixelDeltaThreshold) {
        this.pixelDeltaThreshold = pixelDeltaThreshold;
    }

    public void setMaxShoveAngle(float maxShoveAngle) {
        this.maxShoveAngle = maxShoveAngle;
    }

    private boolean sideBySide(MotionEvent event) {
        double degrees = Math.toDegrees(Math.abs(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))));
        if (degrees > 90) {
            degrees = 180 - degrees;
        }
        return degrees <= maxShoveAngle;
    }

    @Override
    protected boolean analyzeEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A shove is exactly two fingers; any change of fingers ends it.
            tracking = false;
            return end();
        }
        if (action != MotionEvent.ACTION_MOVE || event.getPointerCount() != 2) {
            return false;
        }
        float y = getFocalPoint().y;
        if (!tracking) {
            tracking = true;
            startY = y;
            lastY = y;
            return false;
        }
        if (!isInProgress()) {
            if (Math.abs(y - startY) > pixelDeltaThreshold && sideBySide(event) && canExecute(getGestureType())) {
                begin(listener.onShoveBegin(this));
                lastY = y;
            }
            return isInProgress();
        }
        float sinceLast = y - lastY;
        lastY = y;
        return listener != null && listener.onShove(this, y - startY, sinceLast);
    }

    private boolean end() {
        if (!isInProgress()) {
            return false;
        }
        stop();
        if (listener != null) {
            listener.onShoveEnd(this, velocityX, velocityY);
        }
        return true;
    }

    @Override
    protected void onDisabledWhileInProgress() {
        if (listener != null) {
            listener.onShoveEnd(this, 0, 0);
        }
    }
}
