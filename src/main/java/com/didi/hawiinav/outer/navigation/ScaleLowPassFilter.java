/*
 * Smooths a scale value with a first-order low-pass filter. The first update takes the input as it
 * is, and each later update moves the stored value a fraction smoothFactor toward the input.
 * getValue caps the result at maxValue.
 */
package com.didi.hawiinav.outer.navigation;

/**
 * Scale相关的低通滤波器
 */
public class ScaleLowPassFilter {
    public boolean firstUpdate = true;
    public final float smoothFactor;
    public final float maxValue;
    public float filteredValue;

    public ScaleLowPassFilter(float smoothFactor, float maxSpeed) {
        this.smoothFactor = smoothFactor;
        this.maxValue = maxSpeed;
    }

    public float getValue() {
        return Math.min(filteredValue, this.maxValue);
    }

    /**
     * With a factor of 0.2, a stored value of 10 and an input of 20, the next value is 12.
     */
    public void update(float speed) {
        if (this.firstUpdate) {
            this.firstUpdate = false;
            this.filteredValue = speed;//第一次更新时，filteredValue=curr
        } else {
            //低通滤波器算法：filtered+(curr-filtered)*alpha
            this.filteredValue = (speed - this.filteredValue) * this.smoothFactor + this.filteredValue;
        }
    }
}
