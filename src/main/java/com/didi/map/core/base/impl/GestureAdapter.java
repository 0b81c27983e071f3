/*
 * Supplies a do-nothing implementation of every OnMapGestureListener callback shown here, each
 * returning false, so a subclass only overrides the gestures it handles. onDispose and onLongPress
 * are final, so no subclass can react to disposal or long presses through this class.
 */
package com.didi.map.core.base.impl;

import android.graphics.PointF;

public class GestureAdapter implements OnMapGestureListener {

    @Override
    public final void onDispose() {

    }

    /**
     * Final, so this always reports false for any subclass; onLongTap, by contrast, stays
     * overridable.
     */
    @Override
    public final boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchEnd() {
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(float disX, float disY) {
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        return false;
    }

    @Override
    public boolean onScaleBegin(float x, float y) {
        return false;
    }

    @Override
    public boolean onScale(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onTwoFingerTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        return false;
    }

    @Override
    public boolean onSkew(float skewX) {
        return false;
    }

    @Override
    public boolean onDoubleTapDrag(float x, float y) {
        return false;
    }

    @Override
    public boolean onGestureCancel() {
        return false;
    }

    @Override
    public boolean onTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onPinch(PointF p1, PointF p2, double originalDis, double finalDis) {
        return false;
    }

    @Override
    public boolean onLongTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onRotate(PointF p1, PointF p2, float d) {
        return false;
    }

}
