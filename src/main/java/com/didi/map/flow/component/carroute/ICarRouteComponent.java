package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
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

    /** Same as drawRoute: the routes between start and end, with routeId as the wanted route. */
    default void setRouteIds(IUserInfoGetter userInfo, RpcPoiBaseInfo start, RpcPoiBaseInfo end, long routeId) {
        drawRoute(userInfo, start, end, routeId);
    }

    /** Shows or hides every drawn route line with its bubbles and labels (kept on the map). */
    default void setAllRouteVisible(boolean visible) {
    }

    /** Removes the drawn route (same as clearRoute). */
    default void removeRoute() {
        clearRoute();
    }

    /** The routes now drawn, or null when this component draws no route list. */
    default List<MRoute> getCurrentRouteList() {
        return null;
    }

    /** True while the component is created and not destroyed. */
    default boolean isValid() {
        return getStatus() != 0;
    }

    /** True when at least one route is drawn. */
    default boolean isRouteExist() {
        List<MRoute> routes = getCurrentRouteList();
        return routes != null && !routes.isEmpty();
    }

    /** Highlights the route with this id; a single-route component has nothing to choose. */
    default void setSelectRouteId(long routeId) {
    }

    /** Id of the highlighted route, -1 when none. */
    default long getSelectRouteId() {
        return -1;
    }

    /** Fetches the routes again. */
    default void updateRoute() {
    }

    /** The preferences the passenger marked; the routes are fetched again with them. */
    default void setRoutePreferences(List<MAvoidPreferItem> avoidPreferItems) {
    }

    /** The preferences last marked through setRoutePreferences (null when none). */
    default List<MAvoidPreferItem> getPreferenceMarkedList() {
        return null;
    }

    default void addRouteChangeListener(RouteChangeListener listener) {
    }

    default void addRouteCalculateSuccessListener(RouteCalculateSuccessListener listener) {
    }

    default void setRouteCalculateCallback(RouteCalculateCallback callback) {
    }

    default void setRoutePreferenceCallback(IPreferenceCallBack callback) {
    }

    /** Drawn route points are registered with this group so overlays avoid them. */
    default void setCollisionGroup(CollisionGroup collisionGroup) {
    }

    /** An advance order shows only the highlighted route unless forceMultiRoute is set. */
    default void setOrderType(OrderTypeEnum orderType, boolean forceMultiRoute) {
    }

    default void setForceSingleRoute(boolean forceSingleRoute) {
    }

    /** A tip text the business wants shown with the next routes. */
    default void setTipToast(String toast) {
    }

    /** Drops cached routes and their markers, so the next draw fetches again. */
    default void clearCacheRoutesMarkers() {
    }

    /** Marks the route routeId as collected (or not); the others are left uncollected. */
    default void setAllRoutesCollectStatus(boolean isCollect, long routeId) {
        List<MRoute> routes = getCurrentRouteList();
        if (routes == null) {
            return;
        }
        for (MRoute route : routes) {
            if (route != null) {
                route.setCollected(isCollect && route.getRouteId() == routeId);
            }
        }
    }

    /** Drops the pending "not collected" tips of all routes. */
    default void clearAllRoutesNoCollectToast() {
    }

    /** Told once routes are calculated; result is the highlighted route's id as text. */
    interface RouteCalculateSuccessListener {
        void onRouteCalculateSuccess(String result);
    }

    /** Receives the route-preference prompt of the reply (null when the reply has none). */
    interface IPreferenceCallBack {
        void onRoutePreferPrompt(RoutePreferPrompt routePreferPrompt);
    }

    /** Told when no route could be calculated, and of a toast for preference-marked routes. */
    interface RouteCalculateCallback {
        void onNotCalculateRoute(String reason);

        void onPreferMarkedToast(String preferMarkedToast);
    }

    /**
     * Told each time the drawn routes change: currentRoute is the highlighted one (or null).
     */
    interface RouteChangeListener {
        void onChange(MRoute currentRoute, List<MRoute> routeList);

        /** The confirm page's route data changed without a route change (e.g. a route was collected). */
        default void onOrderConfirmRouteDataUpdate() {
        }
    }
}
