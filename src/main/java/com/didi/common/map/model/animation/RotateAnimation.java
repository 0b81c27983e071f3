package com.didi.common.map.model.animation;

/** Turns a marker from one angle to another, in degrees. */
public class RotateAnimation extends Animation {
    private final float fromDegree;
    private final float toDegree;

    public RotateAnimation(float fromDegree, float toDegree) {
        this.animationType = AnimationType.ROTATE;
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
    }

    public final float getFromDegree() {
        return fromDegree;
    }

    public final float getToDegree() {
        return toDegree;
    }
}
