/*
 * Receives a resolved address with its scene string, and a POI just before its map elements are
 * drawn.
 */
package com.sdk.address.address.confirm.search.page;

import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.sdk.poibase.model.RpcPoi;

public interface OnAddressResultListener {
    void onAddressResult(CommonAddressResult addressResult, String sence);
    void beforeDrawMapElements(RpcPoi rpcPoi);
}
