/*
 * Returns the current start and destination points as RpcPoi values on request.
 */
package com.didi.map.flow.scene.global;

import com.sdk.poibase.model.RpcPoi;

public interface IStartDestPoiGetter {
    /**
     * 返回起点的rpcpoi
     */
    RpcPoi getStart();

    /**
     * 返回终点的rpcpoi
     */
    RpcPoi getDest();
}
