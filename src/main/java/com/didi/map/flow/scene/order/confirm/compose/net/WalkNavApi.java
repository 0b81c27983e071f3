/*
 * Singleton client for the walking route endpoint. It is set up like the bicycling client, except
 * for its root URL and that its call returns nothing.
 */
package com.didi.map.flow.scene.order.confirm.compose.net;

import androidx.annotation.NonNull;

import com.didi.map.flow.scene.order.confirm.compose.model.WalkRouteDetailRes;
import com.didi.map.flow.scene.order.confirm.compose.model.WalkRouteReq;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 步行导航
 *
 */
public class WalkNavApi extends NavBaseApi<NavRpcService> {

    /**
     * Built on the first getInstance call, once, under JVM class-initialization locking.
     */
    public static class SingleHolder {
        public static final WalkNavApi instance = new WalkNavApi();
    }

    public static WalkNavApi getInstance() {
        return SingleHolder.instance;
    }

    /**
     * The result arrives only through the callback, on the main thread, as the service interface
     * declares.
     */
    public void getWalkRoute(WalkRouteReq request, RpcService.Callback<WalkRouteDetailRes> callback) {
        mService.getWalkRoute(request, callback);
    }

    @NonNull
    @Override
    public Class<NavRpcService> getRpcServiceClass() {
        return NavRpcService.class;
    }

    /**
     * This root URL differs from RideNavApi's, so the two singletons hold separate service proxies
     * bound to different hosts.
     */
    @NonNull
    @Override
    public String getRootUrl() {
        return "https://dolphin-map.garmetro.com";
    }

}
