/*
 * Gives a do-nothing implementation of every callback in the map's all-gesture listener: every
 * boolean callback returns false and onMapStable does nothing. A caller can extend it and override
 * only the gestures it needs instead of implementing the whole interface.
 */
package com.didi.sdk.psgroutechooser.listeners;

import android.graphics.PointF;

import com.didi.common.map.Map;

public class MOnMapAllGestureListener implements Map.OnMapAllGestureListener {
    /**
     * Like every gesture callback below, this ignores its arguments and returns false unless a
     * subclass overrides it.
     */
    @Override
    public boolean onDown(float v, float v1) {
        return false;
    }

    @Override
    public boolean onUp(float v, float v1) {
        return false;
    }

    @Override
    public boolean onSingleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onLongPress(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTapDown(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTapUp(float v, float v1) {
        return false;
    }

    @Override
    public boolean onDoubleTapMove(float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(float v, float v1) {
        return false;
    }

    @Override
    public boolean onScroll(float v, float v1) {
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
    public boolean onTwoFingerSingleTap() {
        return false;
    }

    @Override
    public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveHorizontal(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveVertical(float v) {
        return false;
    }

    @Override
    public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
        return false;
    }

    @Override
    public boolean onMove(float v, float v1) {
        return false;
    }

    /**
     * The only callback with no return value; its empty body drops map-stable events unless a
     * subclass overrides it.
     */
    @Override
    public void onMapStable() {

    }
}
