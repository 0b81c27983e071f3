package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Moves with any number of fingers. Distances are last focal point minus current one, as in
 * {@link android.view.GestureDetector.OnGestureListener#onScroll}.
 */
public class MoveGestureDetector extends ProgressiveGesture<MoveGestureDetector.OnMoveGestureListener> {

    public interface OnMoveGestureListener {
        boolean onMoveBegin(MoveGestureDetector detector);

        boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY);

        void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY) {
        }
    }

    private final PointF startFocal = new PointF();
    private final PointF lastFocal = new PointF();
    private float moveThreshold;

    public MoveGestureDetector(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager, AndroidGesturesManager.GESTURE_TYPE_MOVE);
        moveThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMoveThreshold(float moveThreshold) {
        this.moveThreshold = moveThreshold;
    }

    public float getMoveThreshold() {
        return moveThreshold;
    }

    @Override
    protected boolean analyzeEvent(MotionEvent event) {
        PointF focal = getFocalPoint();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startFocal.set(focal);
                lastFocal.set(focal);
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The focal point jumps when a finger comes or goes; start measuring from here.
                startFocal.set(focal);
                lastFocal.set(focal);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isInProgress()) {
                    float moved = (float) Math.hypot(focal.x - startFocal.x, focal.y - startFocal.y);
                    if (moved > moveThreshold && canExecute(getGestureType())) {
                        if (begin(listener.onMoveBegin(this))) {
                            lastFocal.set(focal);
                        }
                    }
                    return isInProgress();
                }
                float distanceX = lastFocal.x - focal.x;
                float distanceY = lastFocal.y - focal.y;
                lastFocal.set(focal);
                return listener != null && listener.onMove(this, distanceX, distanceY);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isInProgress()) {
                    stop();
                    if (listener != null) {
                        listener.onMoveEnd(this, velocityX, velocityY);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void onDisabledWhileInProgress() {
        if (listener != null) {
            listener.onMoveEnd(this, 0, 0);
        }
    }
}
