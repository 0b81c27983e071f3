package com.didi.map.sdk.sharetrack.callback;

/**
 * 同乘订单各阶段表现不同的处理
 */
public interface ISyncTripStageChangeCallback {
    /**
     * 行程阶段改变了
     * */
    void onSyncTripStageChanged();
}
