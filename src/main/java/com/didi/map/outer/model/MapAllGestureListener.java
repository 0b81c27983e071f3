/*
 * Declares the full set of map gesture callbacks. It extends MapGestureListener with hooks for
 * rotate-and-scale, rotate fling, two-finger tap, and pinch and move start and end, and it
 * restates the inherited basic callbacks. Every abstract method must be implemented. The finer
 * two-finger and double-tap-drag callbacks are default methods that return false, so an
 * implementer overrides only the ones it needs.
 */
package com.didi.map.outer.model;

import android.graphics.PointF;

/**
 * 需要“旋转、单根手指点击HUD缩放、双指整体上下平移”等手势回调的用户，可实现该接口
 */
public interface MapAllGestureListener extends MapGestureListener {
    boolean isLongPressDragEnabled();
    /**
     * Takes a single velocity value, unlike onFling, which receives two coordinates.
     */
    boolean onFlingStart(float velocity);
    boolean onTwoFingerTap(float x,float y);

    /**
     *  旋转缩放
     */
    boolean onRotateScale(PointF firstStart,PointF endFos,double angle,double scale);
    /**
     *  旋转惯性
     */
    boolean onRotateFling(PointF firstStart,PointF endFos,float velocityXY);
    /**
     *  是否设置了旋转的监听
     */
    boolean isRotateEnabled();

    boolean onPinchStart(float x, float y);
    boolean onPinchEnd(float x, float y);
    boolean onMoveStart(float x, float y);
    boolean onMoveEnd(float x, float y);

    /**
     * Redeclaring the inherited callbacks changes no behavior: they stay abstract, and every
     * implementer must still supply them.
     */
    @Override
    boolean onDoubleTap(float x, float y);
    @Override
    boolean onDown(float x, float y);
    @Override
    boolean onFling(float x, float y);
    @Override
    boolean onLongPress(float x, float y);
    @Override
    void onMapStable();
    @Override
    boolean onScroll(float x, float y);
    @Override
    boolean onSingleTap(float x, float y);
    @Override
    boolean onUp(float x, float y);

    /**
     * Finer gesture callbacks. The map answers nothing by default (false: not consumed); a
     * listener overrides the ones it follows.
     */
    default boolean onDoubleTapDown(float x, float y) { return false; }
    default boolean onDoubleTapMove(float x, float y) { return false; }
    default boolean onDoubleTapUp(float x, float y) { return false; }
    default boolean onMove(float x, float y) { return false; }
    default boolean onTwoFingerDown() { return false; }
    default boolean onTwoFingerMoveHorizontal(float x) { return false; }
    default boolean onTwoFingerMoveVertical(float x) { return false; }
    default boolean onTwoFingerUp() { return false; }
    default boolean onTwoFingerSingleTap(float x, float y) { return false; }
    default boolean onTwoFingerRotate(PointF firstPoint, PointF secondPoint, float angle) { return false; }
    default boolean onTwoFingerMoveAgainst(PointF firstPoint, PointF secondPoint, double firstMove, double secondMove) { return false; }
}
