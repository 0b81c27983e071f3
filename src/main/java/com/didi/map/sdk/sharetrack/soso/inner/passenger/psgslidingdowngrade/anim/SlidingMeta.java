/*
 * Immutable value for one step of the car-sliding animation: a target coordinate, plus either a
 * curve index with a sliding flag or a fixed-header flag with a rotation and a duration. The two
 * constructors fill different fields and set the rest to defaults. Getters cover the coordinate,
 * fixCarHeader, rotation and duration; sliding and index are read from the public final fields.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinate;

/**
 * 每次滑动元数据
 */
public class SlidingMeta {
    /**
     * 滑动挪线坐标
     */
    public final VectorCoordinate coordinate;

    /**
     * 是否滑动中
     */
    public final boolean sliding;

    /**
     * 当前路段曲线索引
     */
    public final int index;

    /**
     * 是否固定车头朝向
     */
    public final boolean fixCarHeader;

    /**
     * 车头角度
     */
    public final float rotation;

    /**
     * 滑动时长(ms)
     */
    public final int duration;

    /**
     * Index-based form: the caller chooses sliding and index, while fixCarHeader, rotation and
     * duration fall back to false, 0 and 0, so a consumer reading duration gets a zero-length
     * step.
     */
    public SlidingMeta(VectorCoordinate coordinate, boolean sliding, int index) {
        this.coordinate = coordinate;
        this.sliding = sliding;
        this.index = index;
        this.fixCarHeader = false;
        this.rotation = 0;
        this.duration = 0;
    }

    /**
     * One sliding step: the car moves to `coordinate` in `duration` ms, keeping its header
     * direction when `fixCarHeader` is set.
     */
    public SlidingMeta(VectorCoordinate coordinate, boolean fixCarHeader, float rotation, int duration) {
        this.coordinate = coordinate;
        // This form always reports sliding as true and index as 0, whatever the coordinate's place
        // on the curve.
        this.sliding = true;
        this.index = 0;
        this.fixCarHeader = fixCarHeader;
        this.rotation = rotation;
        this.duration = duration;
    }

    public VectorCoordinate getCoordinate() {
        return coordinate;
    }

    public boolean isFixCarHeader() {
        return fixCarHeader;
    }

    public float getRotation() {
        return rotation;
    }

    public int getDuration() {
        return duration;
    }
}
