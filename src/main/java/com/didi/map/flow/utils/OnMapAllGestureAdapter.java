/*
 * Gives a do-nothing implementation of Map.OnMapAllGestureListener, so a listener can extend it
 * and override only the gestures it needs. Every boolean callback returns false for all arguments,
 * and onMapStable has an empty body. No state is kept and no call order is needed.
 */
package com.didi.map.flow.utils;

import android.graphics.PointF;

import com.didi.common.map.Map;

/**
 * A subclass that overrides one callback changes only that callback's result; all the others still
 * return false.
 */
public class OnMapAllGestureAdapter implements Map.OnMapAllGestureListener {
    @Override
    public boolean onTwoFingerMoveHorizontal(float dis) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float dis) {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF p1, PointF p2, float rotate) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double disx1, double disx2) {
        return false;
    }

    @Override
    public boolean onTwoFingerSingleTap() {
        return false;
    }

    @Override
    public boolean onTwoFingerDown() {
        return false;
    }

    @Override
    public boolean onTwoFingerUp() {
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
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
    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onMove(float x, float y) {
        return false;
    }

    /**
     * onMapStable returns nothing, so its default is simply to do nothing.
     */
    @Override
    public void onMapStable() {

    }
}
