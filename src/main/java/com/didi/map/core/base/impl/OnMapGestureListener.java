package com.didi.map.core.base.impl;

import android.graphics.PointF;

/**
 * Told about the gestures on the map.
 */
public interface OnMapGestureListener {

    boolean onDoubleTap(float x, float y);

    boolean onDown(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    boolean onLongPress(float x, float y);

    boolean onScroll(float disX, float disY);

    boolean onUp(float x, float y);

    default void onDispose() {
    }

    default boolean onDoubleTapDrag(float x, float y) {
        return false;
    }

    default boolean onGestureCancel() {
        return false;
    }

    default void onGestureFinish() {
    }

    default boolean onLongTap(float x, float y) {
        return false;
    }

    default boolean onMove(float x, float y) {
        return false;
    }

    default boolean onPinch(PointF p1, PointF p2, double originalDis, double finalDis) {
        return false;
    }

    default boolean onRotate(PointF velocity, PointF direction, double beginAngle, double anglePerSecond) {
        return false;
    }

    default boolean onRotate(PointF p1, PointF p2, float d) {
        return false;
    }

    default boolean onScale(float scaleFactor) {
        return false;
    }

    default boolean onScale(float amountX, float amountY) {
        return false;
    }

    default boolean onScaleBegin(float x, float y) {
        return false;
    }

    default boolean onSingleTap(float x, float y) {
        return false;
    }

    default boolean onSkew(float skewX) {
        return false;
    }

    default boolean onTap(float x, float y) {
        return false;
    }

    default boolean onTouchEnd() {
        return false;
    }

    default boolean onTwoFingerDoubleTap(float x, float y) {
        return false;
    }

    default boolean onTwoFingerDown() {
        return false;
    }

    default boolean onTwoFingerMove(PointF first, PointF second, float bothPtInnerPixes) {
        return false;
    }

    default boolean onTwoFingerMoveHorizontal(float x, float y) {
        return false;
    }

    default boolean onTwoFingerMoveVertical(float x, float y) {
        return false;
    }

    default boolean onTwoFingerSingleTap(float x, float y) {
        return false;
    }

    default boolean onTwoFingerTap(float x, float y) {
        return false;
    }

    default boolean onTwoFingerUp() {
        return false;
    }
}
