/*
 * Plain holder for one scene entry; JSON fields that are absent parse as 0.
 */
package com.zenvinia.sdk.weather.config;

public class WeatherSceneConfig {

    /**
     * 场景
     */
    public int id;

    /**
     * 开关
     */
    public int status;

    /**
     * 消失时间
     */
    public int dismissTime;
}
