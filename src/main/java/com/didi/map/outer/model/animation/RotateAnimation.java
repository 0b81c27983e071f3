package com.didi.map.outer.model.animation;

/**
 * Turns a marker from one angle to another (degrees) about the pivot (pivotX, pivotY, as
 * fractions of the icon); axis says which axis, -1 for the screen's normal.
 */
public class RotateAnimation extends Animation {
    private final float fromDegree;
    private final float toDegree;
    private final float pivotX;
    private final float pivotY;
    private final float axis;

    public RotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float axis) {
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.axis = axis;
    }

    public float getFromDegree() {
        return fromDegree;
    }

    public float getToDegree() {
        return toDegree;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getAxis() {
        return axis;
    }
}
