package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * A quick tap of two or more fingers that barely move. The tap is reported when the last finger
 * lifts, with the most fingers that were down together.
 */
public class MultiFingerTapGestureDetector extends MultiFingerGesture<MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener> {

    public interface OnMultiFingerTapGestureListener {
        boolean onMultiFingerTap(MultiFingerTapGestureDetector detector, int pointersCount);

        boolean onMultiFingerDown(MotionEvent motionEvent);

        boolean onMultiFingerUp(MotionEvent motionEvent);
    }

    private long multiFingerTapTimeThreshold = Constants.DEFAULT_MULTI_TAP_TIME_THRESHOLD;
    private float multiFingerTapMovementThreshold = Constants.DEFAULT_MULTI_TAP_MOVEMENT_THRESHOLD;
    private final PointF tapFocal = new PointF();
    private final PointF firstFocal = new PointF();
    private boolean invalid;
    private int maxPointers;
    private long multiDownTime;

    public MultiFingerTapGestureDetector(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager);
    }

    public void setMultiFingerTapTimeThreshold(long multiFingerTapTimeThreshold) {
        this.multiFingerTapTimeThreshold = multiFingerTapTimeThreshold;
    }

    public void setMultiFingerTapMovementThreshold(float multiFingerTapMovementThreshold) {
        this.multiFingerTapMovementThreshold = multiFingerTapMovementThreshold;
    }

    /** The fingers' mean position when the tap began. */
    @Override
    public PointF getFocalPoint() {
        return tapFocal;
    }

    @Override
    protected boolean analyzeEvent(MotionEvent event) {
        PointF focal = super.getFocalPoint();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                invalid = false;
                maxPointers = 1;
                multiDownTime = 0;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                if (multiDownTime == 0) {
                    multiDownTime = event.getEventTime();
                    firstFocal.set(focal);
                    tapFocal.set(focal);
                }
                return listener != null && listener.onMultiFingerDown(event);
            case MotionEvent.ACTION_MOVE:
                if (multiDownTime != 0 && !invalid && event.getPointerCount() >= 2
                        && Math.hypot(focal.x - firstFocal.x, focal.y - firstFocal.y) > multiFingerTapMovementThreshold) {
                    invalid = true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                return listener != null && listener.onMultiFingerUp(event);
            case MotionEvent.ACTION_UP:
                boolean tap = multiDownTime != 0 && !invalid && maxPointers >= 2
                        && event.getEventTime() - multiDownTime <= multiFingerTapTimeThreshold;
                multiDownTime = 0;
                if (tap && canExecute(AndroidGesturesManager.GESTURE_TYPE_MULTI_FINGER_TAP)) {
                    return listener.onMultiFingerTap(this, maxPointers);
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                multiDownTime = 0;
                invalid = true;
                return false;
            default:
                return false;
        }
    }
}
