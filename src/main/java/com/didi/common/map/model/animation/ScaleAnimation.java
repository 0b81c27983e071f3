/*
 * Describes a scale change on the X and Y axes from a start factor to an end factor. The
 * constructor tags the type as scale, and the getters return the stored factors.
 */
package com.didi.common.map.model.animation;

public class ScaleAnimation extends Animation {

    /**
     * The per-axis defaults of 0 to 1 are always replaced by the single constructor.
     */
    private float fromX = 0.0f;

    private float toX = 1.0f;

    private float fromY = 0.0f;

    private float toY = 1.0f;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.animationType = AnimationType.SCALE;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    public final float getFromX() {
        return this.fromX;
    }

    public final float getToX() {
        return this.toX;
    }

    public final float getFromY() {
        return this.fromY;
    }

    public final float getToY() {
        return this.toY;
    }
}
