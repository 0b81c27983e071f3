package com.didi.sdk.map.common.base.model;

import com.sdk.poibase.model.RpcPoi;

/**
 * Told before the map elements of a searched poi are drawn.
 */
public interface ISearchReverseCallback {

    void beforeDrawMapElements(RpcPoi rpcPoi);
}
