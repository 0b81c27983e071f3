package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Two-finger pinch, and one-finger scale: a drag after a double tap (down scales up, up scales
 * down). The scale factor is the change since the last event.
 */
public class StandardScaleGestureDetector extends ProgressiveGesture<StandardScaleGestureDetector.StandardOnScaleGestureListener> {

    public interface StandardOnScaleGestureListener {
        boolean onScaleBegin(StandardScaleGestureDetector detector);

        boolean onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY);
    }

    public static class SimpleStandardOnScaleGestureListener implements StandardOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(StandardScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(StandardScaleGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
        }
    }

    /** Span steps kept for {@link #getCustomComputeVelocity()}. */
    private static final int RECENT_STEPS = 5;

    private float spanSinceStartThreshold = Constants.DEFAULT_SCALE_SPAN_START;
    private final int touchSlop;
    private final int doubleTapSlop;
    private final int doubleTapTimeout;

    private boolean tracking;
    private float startSpan;
    private float lastSpan;
    private float scaleFactor = 1f;
    private boolean scalingOut;

    private boolean quickScale;
    private boolean quickScaleArmed;
    private float quickStartY;
    private float lastY;
    private long lastTapUpTime;
    private final PointF lastTapUp = new PointF();
    private final PointF quickFocal = new PointF();

    private final float[] recentSpanSteps = new float[RECENT_STEPS];
    private int stepCount;
    private float focalDistance;
    private long startTime;
    private final PointF lastFocal = new PointF();
    private float moveVelocityAverage;
    private float customComputeVelocity;

    public StandardScaleGestureDetector(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager, AndroidGesturesManager.GESTURE_TYPE_SCALE);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        doubleTapSlop = vc.getScaledDoubleTapSlop();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    public void setSpanSinceStartThreshold(float spanSinceStartThreshold) {
        this.spanSinceStartThreshold = spanSinceStartThreshold;
    }

    public float getSpanSinceStartThreshold() {
        return spanSinceStartThreshold;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /** Whether the last step made the content smaller. */
    public boolean isScalingOut() {
        return scalingOut;
    }

    /** Mean speed of the focal point over the whole scale, in pixels per second. */
    public float getMoveVelocityAverage() {
        return moveVelocityAverage;
    }

    /** Mean span change of the last few events, in pixels per event. */
    public float getCustomComputeVelocity() {
        return customComputeVelocity;
    }

    @Override
    public int getPointersCount() {
        return quickScale ? 1 : super.getPointersCount();
    }

    @Override
    public PointF getFocalPoint() {
        return quickScale ? quickFocal : super.getFocalPoint();
    }

    @Override
    protected boolean analyzeEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            quickScaleArmed = event.getEventTime() - lastTapUpTime <= doubleTapTimeout
                    && Math.hypot(x - lastTapUp.x, y - lastTapUp.y) <= doubleTapSlop;
            quickStartY = y;
            lastY = y;
            quickFocal.set(x, y);
            tracking = false;
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && !quickScaleArmed) {
                lastTapUpTime = event.getEventTime();
                lastTapUp.set(event.getX(), event.getY());
            } else {
                lastTapUpTime = 0;
            }
            quickScaleArmed = false;
            tracking = false;
            return end();
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            quickScaleArmed = false;
            if (quickScale) {
                end();
            }
            tracking = false;
            return false;
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            tracking = false;
            if (event.getPointerCount() - 1 < 2) {
                return end();
            }
            return false;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return false;
        }
        if (event.getPointerCount() == 1) {
            return quickScaleArmed && quickScaleMove(event);
        }
        float span = span(event);
        if (!tracking) {
            tracking = true;
            lastSpan = span;
            if (!isInProgress()) {
                startSpan = span;
            }
            return false;
        }
        if (!isInProgress()) {
            if (Math.abs(span - startSpan) > spanSinceStartThreshold && canExecute(getGestureType())) {
                quickScale = false;
                if (begin(listener.onScaleBegin(this))) {
                    started(event);
                }
                lastSpan = span;
            }
            return isInProgress();
        }
        float factor = lastSpan > 0 ? span / lastSpan : 1f;
        float spanStep = span - lastSpan;
        lastSpan = span;
        return step(spanStep, factor);
    }

    private boolean quickScaleMove(MotionEvent event) {
        float y = event.getY();
        if (!isInProgress()) {
            if (Math.abs(y - quickStartY) > touchSlop && canExecute(getGestureType())) {
                quickScale = true;
                if (begin(listener.onScaleBegin(this))) {
                    started(event);
                } else {
                    quickScale = false;
                }
                lastY = y;
            }
            return isInProgress();
        }
        float dy = y - lastY;
        lastY = y;
        return step(dy, (float) Math.pow(2, dy / Constants.QUICK_SCALE_DOUBLE_SPAN));
    }

    private void started(MotionEvent event) {
        stepCount = 0;
        focalDistance = 0;
        startTime = event.getEventTime();
        lastFocal.set(super.getFocalPoint());
        scaleFactor = 1f;
    }

    private boolean step(float spanStep, float factor) {
        scaleFactor = factor;
        scalingOut = factor < 1f;
        recentSpanSteps[stepCount % RECENT_STEPS] = Math.abs(spanStep);
        stepCount++;
        PointF focal = super.getFocalPoint();
        focalDistance += (float) Math.hypot(focal.x - lastFocal.x, focal.y - lastFocal.y);
        lastFocal.set(focal);
        return listener != null && listener.onScale(this);
    }

    private void measure(long now) {
        int n = Math.min(stepCount, RECENT_STEPS);
        float sum = 0;
        for (int i = 0; i < n; i++) {
            sum += recentSpanSteps[i];
        }
        customComputeVelocity = n > 0 ? sum / n : 0;
        long elapsed = now - startTime;
        moveVelocityAverage = elapsed > 0 ? focalDistance * 1000f / elapsed : 0;
    }

    private boolean end() {
        if (!isInProgress()) {
            quickScale = false;
            return false;
        }
        stop();
        measure(SystemClock.uptimeMillis());
        if (listener != null) {
            listener.onScaleEnd(this, velocityX, velocityY);
        }
        quickScale = false;
        return true;
    }

    @Override
    protected void onDisabledWhileInProgress() {
        measure(SystemClock.uptimeMillis());
        if (listener != null) {
            listener.onScaleEnd(this, 0, 0);
        }
        quickScale = false;
    }
}
