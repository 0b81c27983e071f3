/*
 * Singleton client for the bicycling route endpoint. It supplies the service interface and root
 * URL that NavBaseApi's constructor uses, then forwards each request to the shared proxy.
 */
package com.didi.map.flow.scene.order.confirm.compose.net;

import androidx.annotation.NonNull;

import com.didi.map.flow.scene.order.confirm.compose.model.RideRouteDetailRes;
import com.didi.map.flow.scene.order.confirm.compose.model.RideRouteReq;
import com.didichuxing.foundation.rpc.RpcService;

public class RideNavApi extends NavBaseApi<NavRpcService> {

    /**
     * The holder class is initialized only on the first getInstance call, so the proxy is built
     * lazily and once, and JVM class initialization keeps it single across threads.
     */
    public static class SingleHolder {
        public static final RideNavApi instance = new RideNavApi();
    }

    public static RideNavApi getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Returns the proxy's result unchanged; the response itself comes only through the callback.
     */
    public Object getBicyclingRoute(RideRouteReq request, RpcService.Callback<RideRouteDetailRes> callback) {
        return mService.getBicyclingRoute(request, callback);
    }

    @NonNull
    @Override
    public Class<NavRpcService> getRpcServiceClass() {
        return NavRpcService.class;
    }

    @NonNull
    @Override
    public String getRootUrl() {
        return "https://api.map.diditaxi.com.cn";
    }

}
