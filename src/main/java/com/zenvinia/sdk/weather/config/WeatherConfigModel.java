/*
 * Holds one parsed weather configuration; the scene list starts empty, never null.
 */
package com.zenvinia.sdk.weather.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气配置类
 */
public class WeatherConfigModel {
    public String id;
    public int type;
    public List<WeatherSceneConfig> sceneConfigs = new ArrayList<>();
}
