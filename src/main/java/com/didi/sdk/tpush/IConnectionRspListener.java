/*
 * Callback contract that receives a connection attempt's integer return code.
 */
package com.didi.sdk.tpush;

public interface IConnectionRspListener {
    /**
     * 连接结果回调，参数为连接返回码
     */
    void onConnectionResult(int ret_code);
}
