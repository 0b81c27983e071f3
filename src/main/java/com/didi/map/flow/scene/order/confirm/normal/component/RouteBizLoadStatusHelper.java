package com.didi.map.flow.scene.order.confirm.normal.component;

import com.sdk.poibase.PoiBaseLog;

/** Records whether the confirm page's route request last loaded or failed. */
public final class RouteBizLoadStatusHelper {
    private static final RouteBizLoadStatusHelper INSTANCE = new RouteBizLoadStatusHelper();

    private RouteBizLoadStatusHelper() {
    }

    public static RouteBizLoadStatusHelper getInstance() {
        return INSTANCE;
    }

    public void requestRouteSuccess() {
        PoiBaseLog.i("RouteBizLoadStatusHelper", "route load success");
    }

    public void requestRouteFail() {
        PoiBaseLog.i("RouteBizLoadStatusHelper", "route load fail");
    }
}
