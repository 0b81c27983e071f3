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

    /**
     * startTimeMillis is left out of the text.
     */
    @Override
    public final String toString() {
        return  "driverCollection=" + driverCollection
                + ",slidingTimeMillis=" + slidingTimeMillis
                + ",renderStrategy=" + renderStrategy
                + ",angleSensitive=" + angleSensitive;
    }

    /**
     * Only holds a ready-made RenderParams with the field defaults: SLIDE strategy, angleSensitive
     * true, and a new DriverCollection.
     */
    public static class Builder {
        public final RenderParams params = new RenderParams();

    }
}
