package com.zenvinia.onecar.component.carsliding.model;

/**
 * 小车滑动配置
 */
public class CarSlidingConfig {

    /**
     * Read once per start of sliding; a refresh interval of zero or less keeps the engine's 10
     * second default.
     */
    public int mode = 2;

    public boolean showCarIcon = true;

    public boolean showRoute = true;

    /**
     * 小车图标
     */
    public int iconResId;

    /**
     * 小车图标url
     */
    public String iconUrl;

    public boolean scaleIcon;

    public long durationMillis;

    public boolean enabled;

    /**
     * 小车定位刷新间隔
     */
    public long refreshIntervalMillis;

    /** Whether cars fade in when they appear and fade out when they leave (off by default). */
    public boolean fadeAnimInEnable;

    public boolean fadeAnimOutEnable;
}
