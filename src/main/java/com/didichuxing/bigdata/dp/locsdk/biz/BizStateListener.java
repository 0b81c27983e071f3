package com.didichuxing.bigdata.dp.locsdk.biz;

/**
 * Told of business-state changes by BizManager. The fusion provider's manager overrides
 * onBizStateChanged, the Bluetooth transfer manager onStateChanged; both are called.
 */
public interface BizStateListener {
    default void onBizStateChanged(BizState state, String phone, String oid) {
    }

    default void onStateChanged(BizState state, String param, String version) {
    }
}
