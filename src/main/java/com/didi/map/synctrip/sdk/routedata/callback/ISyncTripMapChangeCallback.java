/*
 * Hooks for map events during a sync trip plus two queries; three hooks must be implemented, and
 * by default a bundled mini bus end-station drawable is used and the first ETA and distance are
 * not passed.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

import androidx.annotation.DrawableRes;

import com.didi.map.synctrip.sdk.R;

/**
 *  接口callback获取类
 */

public interface ISyncTripMapChangeCallback {

    /**
     * 地图最佳视野调整完成
     */
    void onMapBestViewFinish(boolean isIdle);


    /**
     * 地图开始拖动
     */
    void onMapStartDragMove();


    /**
     * 可以重定义 小巴默认终点站的icon
     *
     * @return icon
     */
    @DrawableRes
    default int getMiniBusDefaultEndStationIcon() {
        return R.drawable.sync_trip_mini_bus_default;
    }


    /**
     * 更新 end marker
     */
    void onEndMarkerChanged();


    /**
     * 红灯 状态发生变化
     */
    default void onRedLightStatusChanged(String startLightNo) {

    }

    /**
     * 是否首次传递eta和距离，默认不传递
     */
    default boolean isFirstPassEtaAndDistance() {

        // Returning true opts in to passing them.
        return false;
    }
}
