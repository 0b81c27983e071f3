/*
 * Holds chainable settings for a mask layer: its z-index, duration and priority, all zero by
 * default. Each setter stores its value without checks and returns this.
 */
package com.didi.map.outer.model;

public class MaskLayerOptions {
    private int zIndex;
    /**
     * Stored as a long, with no unit conversion or range check.
     */
    private long duration;
    private int priority;

    public MaskLayerOptions() {
        this.zIndex = 0;
        this.duration = 0L;
        this.priority = 0;
    }

    public final int getZIndex() {
        return this.zIndex;
    }

    public final MaskLayerOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final MaskLayerOptions setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final MaskLayerOptions setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final int getPriority() {
        return this.priority;
    }
}
