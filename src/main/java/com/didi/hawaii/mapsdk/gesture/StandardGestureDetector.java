package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The platform taps, scrolls, flings and long presses, passed on only when the manager allows
 * the gesture type.
 */
public class StandardGestureDetector extends BaseGesture<StandardGestureDetector.StandardOnGestureListener> {

    public interface StandardOnGestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    }

    public static class SimpleStandardOnGestureListener implements StandardOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private final GestureDetector gestureDetector;

    public StandardGestureDetector(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager);
        StandardOnGestureListener forward = new StandardOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_SINGLE_TAP_CONFIRMED) && listener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_DOUBLE_TAP) && listener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_DOUBLE_TAP_EVENT) && listener.onDoubleTapEvent(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_DOWN) && listener.onDown(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                if (canExecute(AndroidGesturesManager.GESTURE_TYPE_SHOW_PRESS)) {
                    listener.onShowPress(e);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_SINGLE_TAP_UP) && listener.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_SCROLL) && listener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (canExecute(AndroidGesturesManager.GESTURE_TYPE_LONG_PRESS)) {
                    listener.onLongPress(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return canExecute(AndroidGesturesManager.GESTURE_TYPE_FLING) && listener.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetector(context, forward);
    }

    @Override
    protected boolean analyzeEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public boolean isLongpressEnabled() {
        return gestureDetector.isLongpressEnabled();
    }
}
