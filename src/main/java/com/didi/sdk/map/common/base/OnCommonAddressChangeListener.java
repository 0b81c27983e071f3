/*
 * Callbacks for a common-address picker: address and city changes, drag start, loading and fetch
 * failure at a coordinate with its city id. beforeDrawMapElements has an empty default, so
 * implementers may leave it out.
 */
package com.didi.sdk.map.common.base;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.sdk.poibase.model.RpcPoi;

public interface OnCommonAddressChangeListener {
    void onCommonAddressChanged(CommonAddressResult commonAddressInfo);

    void onCityChanged(CommonAddressResult commonAddressInfo);

    void onStartDragging();

    /**
     * 即将进行重新绘制地图，地图上size，title等信息变化
     */
    default void beforeDrawMapElements(RpcPoi recommendPoi) {
    }

    void onLoading(LatLng address, String cityId);

    void onFetchAddressFailed(LatLng addressByLatlon, String cityId);
}
