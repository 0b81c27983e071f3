/*
 * Mutable settings for one render pass: the drivers to animate, slide duration, start timestamp,
 * strategy and heading sensitivity. Defaults are a new DriverCollection, SLIDE strategy,
 * angleSensitive true and zero times. The Builder writes into a single RenderParams made when the
 * Builder is created, and build returns that same object, so setters called after build still
 * change it.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model;

/**
 * 动画渲染参数
 */
public class RenderParams {

    /**
     * 需要经过轨迹矫正之后的driver集合
     */
    public DriverCollection driverCollection = new DriverCollection();

    /**
     * 滑动时间
     */
    public long slidingTimeMillis;

    /**
     * 渲染开始时间
     */
    public long startTimeMillis;

    /**
     * 渲染策略
     *
     * @see RenderStrategy
     */
    public RenderStrategy renderStrategy = RenderStrategy.SLIDE;

    /**
     * 车头是否当前朝向敏感
     */
    public boolean angleSensitive = true;

    public DriverCollection getDrivers() {
        return driverCollection;
    }

    /** Whether the car keeps its reported heading instead of turning along the slide. */
    public boolean isFixCarHeader() {
        // Inverse of angleSensitive: the default true gives false, and setSmoothSlide(false) or
        // setAngleSensitive(false) gives true.
        return !angleSensitive;
    }

    public long getDuration() {
        return slidingTimeMillis;
    }

    /** The time stamp given to the point the car slides from. */
    public long getCoordinateExtra() {
        // Reads startTimeMillis, the same field that setTimestamp and setTimeStamp write.
        return startTimeMillis;
    }

    public RenderStrategy getStrategy() {
        return renderStrategy;
    }

    @Override
    public final String toString() {
        return  "driverCollection=" + driverCollection
                + ",slidingTimeMillis=" + slidingTimeMillis
                + ",renderStrategy=" + renderStrategy
                + ",angleSensitive=" + angleSensitive;
    }

    /**
     * Several setters write the same field: setSmoothSlide and setAngleSensitive both set
     * angleSensitive, setDrivers and setDriverCollection both set driverCollection, and
     * setTimestamp and setTimeStamp both set startTimeMillis; whichever is called last wins.
     */
    public static class Builder {
        public final RenderParams params = new RenderParams();

        /** A smooth slide turns the car along its way; otherwise the heading is kept as reported. */
        public Builder setSmoothSlide(boolean smoothSlide) {
            params.angleSensitive = smoothSlide;
            return this;
        }

        public Builder setDrivers(DriverCollection drivers) {
            params.driverCollection = drivers;
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy strategy) {
            params.renderStrategy = strategy;
            return this;
        }

        public Builder setSlidingTimeMillis(long slidingTimeMillis) {
            params.slidingTimeMillis = slidingTimeMillis;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            params.startTimeMillis = timestamp;
            return this;
        }

        public Builder setAngleSensitive(boolean angleSensitive) {
            params.angleSensitive = angleSensitive;
            return this;
        }

        public Builder setDriverCollection(DriverCollection drivers) {
            params.driverCollection = drivers;
            return this;
        }

        public Builder setTimeStamp(long timestamp) {
            params.startTimeMillis = timestamp;
            return this;
        }

        public RenderParams build() {
            return params;
        }
    }
}
