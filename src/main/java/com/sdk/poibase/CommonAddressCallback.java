/*
 * One-method listener held in AddressParam.commonAddressCallback and copied over by BizUtil.
 */
package com.sdk.poibase;

public interface CommonAddressCallback {

    // 常用地址发生变化后回调
    public void onCommonAddressChange();
}
