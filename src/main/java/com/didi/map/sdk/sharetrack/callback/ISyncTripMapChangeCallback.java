package com.didi.map.sdk.sharetrack.callback;

/**
 * 乘客端地图操作回调
 */
public interface ISyncTripMapChangeCallback {
    /**
     * bestView完成
     */
    void onMapBestViewFinish(boolean success);

    /**
     * 地图开始滑动
     */
    void onMapStartDragMove();
}
