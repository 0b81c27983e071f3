package com.zenvinia.sdk.sidebar.history;

/**
 * 历史订单刷新监听
 */
public interface HistoryRefreshCallback {

    /**
     * 刷新历史订单时回调
     */
    void onRefreshHistory();
}
