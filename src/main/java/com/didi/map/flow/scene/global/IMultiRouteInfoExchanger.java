package com.didi.map.flow.scene.global;

import com.didi.map.flow.component.carroute.MRoute;

import java.util.List;

/**
 * 多路线信息交换器
 */
public interface IMultiRouteInfoExchanger {
    // Two namings of one exchanger stand in the first commit: setRoutes / getRouteCount / setRouteId
    // (older implementers) and onRoutesDataReady / getDrawCarRouteType / onRouteItemClicked /
    // onNotifyToast (onecar's confirm map scene). Each pair forwards to its twin, so an implementer
    // overrides one naming and the flow calls the fuller one.

    /**
     * 设置路线信息
     */
    default void setRoutes(List<MRoute> route) {
        onRoutesDataReady(route);
    }

    /**
     * 路线的总数量
     */
    default int getRouteCount() {
        return getDrawCarRouteType();
    }

    /**
     * 路线id
     */
    default void setRouteId(long compositeId) {
        onRouteItemClicked(compositeId, null);
    }

    /**
     * 绘制类型 (MapFlowConstants.DRAW_CAR_ROUTR_TYPE_XXX)
     */
    default int getDrawCarRouteType() {
        return getRouteCount();
    }

    default void onNotifyToast(String toastStr) {
    }

    /**
     * 用户点击切换路线
     */
    default void onRouteItemClicked(long routeId, MRoute routeInfo) {
        setRouteId(routeId);
    }

    /**
     * 多路线数据准备好了之后
     */
    @SuppressWarnings("unchecked")
    default void onRoutesDataReady(List<? extends MRoute> routeList) {
        setRoutes((List<MRoute>) routeList);
    }
}
