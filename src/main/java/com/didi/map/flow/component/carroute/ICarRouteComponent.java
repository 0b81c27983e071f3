package com.didi.map.flow.component.carroute;

import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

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

    /**
     * Told each time the drawn routes change: currentRoute is the highlighted one (or null).
     */
    interface RouteChangeListener {
        void onChange(MRoute currentRoute, List<MRoute> routeList);
    }
}
