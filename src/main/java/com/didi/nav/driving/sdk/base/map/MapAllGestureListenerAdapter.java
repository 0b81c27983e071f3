/*
 * Base MapAllGestureListener in which every gesture callback returns false and does nothing else.
 * It adds one drag check: onDown records the touch point, and onUp calls onDrag when either axis
 * has moved more than 8 units from it. For example, down at (100, 100) and up at (105, 110) gives
 * dx = 5 and dy = 10; since 10 > 8, onDrag is called. Subclasses override onDrag and any callbacks
 * they need.
 */
package com.didi.nav.driving.sdk.base.map;

import android.graphics.PointF;

import com.didi.map.outer.model.MapAllGestureListener;

/**
 * MapAllGestureListener 适配
 */
public class MapAllGestureListenerAdapter implements MapAllGestureListener {

    /**
     * Touch-down coordinates, written by onDown and reset to 0 by onUp; they use the same units as
     * the callback arguments.
     */
    public float downX = 0;
    public float downY = 0;

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        // 接住touch down事件
        downX = x;
        downY = y;
        // Records the point but returns false, like every other callback here.
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        // 抬起时距按下位置超过阈值视为拖动
        if (Math.abs(x - downX) > 8 || Math.abs(y - downY) > 8) {
            onDrag();
        }
        // Reset after each release. An onUp with no onDown before it compares against (0, 0), so a
        // release far from the origin counts as a drag.
        downX = 0;
        downY = 0;
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onMove(float x, float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveHorizontal(float x) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float x) {
        return false;
    }

    @Override
    public boolean onTwoFingerUp() {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF firstPoint, PointF secondPoint, float angle) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveAgainst(PointF firstPoint, PointF secondPoint, double firstMove, double secondMove) {
        return false;
    }

    @Override
    public void onMapStable() {

    }

    /**
     * Long-press dragging is reported as disabled unless a subclass overrides this.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onFlingStart(float velocity) {
        return false;
    }

    @Override
    public boolean onTwoFingerTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onRotateScale(PointF firstStart, PointF endFos, double angle, double scale) {
        return false;
    }

    @Override
    public boolean onRotateFling(PointF firstStart, PointF endFos, float velocityXY) {
        return false;
    }

    /**
     * Rotation is reported as disabled unless a subclass overrides this.
     */
    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public boolean onPinchStart(float x, float y) {
        return false;
    }

    @Override
    public boolean onPinchEnd(float x, float y) {
        return false;
    }

    @Override
    public boolean onMoveStart(float x, float y) {
        return false;
    }

    @Override
    public boolean onMoveEnd(float x, float y) {
        return false;
    }

    // 地图拖动
    public void onDrag() {
    }

}
