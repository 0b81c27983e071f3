package com.didi.nav.driving.sdk.base.map;

import androidx.annotation.MainThread;

/**
 * MapView初始化完成的回调
 * 
 */
public interface OnMapReadyCallback {
    /**
     * 地图初始化完成
     * 此方法回调在主线程
     * 
     * @param map 地图操作类，详见 {@link IMap}
     */
    @MainThread
    void onMapReady(IMap map);
}
