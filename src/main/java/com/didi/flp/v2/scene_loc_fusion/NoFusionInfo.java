package com.didi.flp.v2.scene_loc_fusion;

/**
 * Holder in which the defaults mean "unset": timestamp 0, threshold and ratio -1, and angle 361.
 * 361 lies outside any 0–360 degree value.
 */
public class NoFusionInfo {
    private long timeStamp = 0;
    private float threshold = -1;

    /**
     * deltaDegree
     */
    private float angle = 361;
    private float ratio = -1;

    /**
     * Getter of timeStamp.
     */
    public final long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Setter of timeStamp.
     */
    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Getter of threshold.
     */
    public final float getThreshold() {
        return this.threshold;
    }

    /**
     * Setter of threshold.
     */
    public final void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Getter of angle.
     */
    public final float getAngle() {
        return this.angle;
    }

    /**
     * Setter of angle.
     */
    public final void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Getter of ratio.
     */
    public final float getRatio() {
        return this.ratio;
    }

    /**
     * Setter of ratio.
     */
    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
