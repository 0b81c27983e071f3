package com.didi.sdk.location;

import android.content.Context;

/**
 * DIDILocationManager creates implementations reflectively, so each needs a no-arg constructor.
 */
public interface DIDILocationProvider extends DIDILocationApi {
    /**
     * 初始化 provider
     *
     * @param context 传入 context
     * @param mgr 调用初始化的 {@link DIDILocationManager}
     * @param sdkManager 定位 SDK 的管理器
     */
     void initialize(Context context, DIDILocationManager mgr, com.didichuxing.bigdata.dp.locsdk.DIDILocationManager sdkManager);
}
