package com.didi.map.flow.scene.order.confirm.normal.component;

import com.didi.common.map.Map;

/**
 * Outcome of the map's route loading, split into a loaded route and a failed one. The map reports
 * a status code: 1 is a loaded (shown) route, as AnyCarOrderConfirmComponent$7 reads it; any other code an
 * error.
 */
public interface IRouteLoadCallback extends Map.MapRouteLoadCallback {

    boolean onLoadCallback();

    boolean onErrorCallback(RoutePlanError errorInfo);

    @Override
    default void onRouteLoadStatusChanged(int status) {
        if (status == 1) {
            onLoadCallback();
        } else {
            onErrorCallback(new RoutePlanError(status));
        }
    }
}
