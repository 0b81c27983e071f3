/*
 * Supplies the engine with its callback, a location data source and the crossing-enlargement
 * switch; NavigationContext reads all three from it when asked.
 */
package com.didi.hawiinav.wrapper;

import androidx.annotation.Nullable;

import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.location.NavLocationDataProvider;

/**
 * 导航适配层：提供引擎回调、定位数据源及路口放大图开关。
 */
public interface NavigationAdapter {

    /**
     * 获取引擎回调，用于设置引擎回调接口
     */
    @Nullable
    CarNavEngineCallback getEngineCallback();

    NavLocationDataProvider getLocationDataProvider();

    boolean isCrossingEnlargementEnable();
}
