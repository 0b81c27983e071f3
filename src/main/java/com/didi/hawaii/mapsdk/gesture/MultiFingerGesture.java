package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Keeps the focal point (mean of the fingers still down) and the finger count of the current
 * event.
 */
public abstract class MultiFingerGesture<L> extends BaseGesture<L> {

    private final PointF focalPoint = new PointF();
    private int pointersCount;

    public MultiFingerGesture(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        if (count > 0) {
            focalPoint.set(sumX / count, sumY / count);
        }
        pointersCount = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ? 0 : count;
        return super.onTouchEvent(event);
    }

    public PointF getFocalPoint() {
        return focalPoint;
    }

    public int getPointersCount() {
        return pointersCount;
    }

    /** Distance between the first two fingers of the event. */
    protected static float span(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.hypot(dx, dy);
    }
}
