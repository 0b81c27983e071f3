package com.didi.map.flow.component.carroute;

import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public interface ICarRouteComponent<T> extends IComponent<T> {
    /**
     * requestId lets an implementation skip repeated draws.
     */
    void drawRoute(IUserInfoGetter userInfo, RpcPoiBaseInfo start,
                   RpcPoiBaseInfo end, long requestId);

    /**
     * Removes the drawn route.
     */
    void clearRoute();
}
