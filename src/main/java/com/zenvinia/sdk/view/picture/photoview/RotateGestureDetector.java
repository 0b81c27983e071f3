/*
 * Turns two-finger touch events into rotation steps. A pointer down or up that leaves two pointers
 * counted records the slope of the line through pointers 0 and 1. Each later multi-pointer move
 * compares the angle of the new slope with the stored one and passes the difference, plus the
 * pointers' midpoint, to the listener. The stored slope is replaced after every such move, so each
 * callback carries only the change since the previous event.
 */
package com.zenvinia.sdk.view.picture.photoview;

import android.view.MotionEvent;

/**
 * 旋转手势
 *
 */
public class RotateGestureDetector {

    private float previousSlope;

    private float currentSlope;

    private float firstX;

    private float firstY;

    private float secondX;

    private float secondY;

    private OnRotateListener rotateListener;

    public RotateGestureDetector(OnRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // On ACTION_POINTER_UP the count still includes the lifted pointer, so two here
                // means one finger stays down; on ACTION_POINTER_DOWN it means a second finger
                // just landed.
                if (ev.getPointerCount() == 2) {
                    //两指按下或离开，记录当前状态
                    previousSlope = calculateSlope(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (ev.getPointerCount() > 1) {
                    //两指滑动，记录当前状态
                    currentSlope = calculateSlope(ev);
                    //计算两指组成斜率组成的夹角
                    double angle = Math.toDegrees(Math.atan(currentSlope))
                            - Math.toDegrees(Math.atan(previousSlope));
                    //角度大于120，移动异常，过滤掉
                    if (Math.abs(angle) <= 120) {
                        // atan yields -90 to 90 degrees, so when the finger line passes vertical
                        // the difference jumps near 180 (89 to -89 gives -178) and is dropped; a
                        // NaN angle also fails the test.
                        rotateListener.onRotate((float) angle, (secondX +
                                firstX) / 2, (secondY + firstY) / 2);
                    }
                    previousSlope = currentSlope;
                }
                break;
            }
        }
    }

    /**
     * 计算斜率
     */
    private float calculateSlope(MotionEvent ev) {
        // Also stores both pointer positions for the move branch's midpoint. Equal x values divide
        // by zero in float, giving infinity (atan 90 degrees) or NaN for 0/0.
        firstX = ev.getX(0);
        firstY = ev.getY(0);
        secondX = ev.getX(1);
        secondY = ev.getY(1);
        //两点式计算斜率
        return (secondY - firstY) / (secondX - firstX);
    }
}
