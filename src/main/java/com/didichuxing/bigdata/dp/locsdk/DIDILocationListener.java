/*
 * Callbacks for location consumers: fixes go to onLocation, failures with a code to onError, state
 * changes to onStatusUpdate.
 */
package com.didichuxing.bigdata.dp.locsdk;

public interface DIDILocationListener {
    /**
     * 定位回调接口
     *
     * @param location 当定位结果更新时的回调函数
     */
    void onLocation(DIDILocation location);

    /**
     * 错误回调接口
     */
    void onError(int errNo, ErrInfo errInfo);

    /**
     * 当定位状态发生变化时的回调
     */
    void onStatusUpdate(String reason, int model, String desc);
}
