package com.didi.map.flow.scene.global;

import com.didi.map.flow.component.carroute.MRoute;

import java.util.List;

/**
 * 多路线信息交换器
 */
public interface IMultiRouteInfoExchanger {
    /**
     * 设置路线信息
     */
    void setRoutes(List<MRoute> route);

    /**
     * 路线的总数量
     */
    int getRouteCount();

    /**
     * 路线id
     */
    void setRouteId(long compositeId);
}
