/*
 * Base for HTTP RPC APIs. The constructor builds one service proxy of the subclass's interface
 * type, bound to the subclass's root URL, and keeps the https client so that calls can be
 * cancelled by tag.
 */
package com.didi.map.flow.scene.order.confirm.compose.net;

import androidx.annotation.NonNull;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * 导航类基础api
 *
 */
abstract public class NavBaseApi<T extends RpcService> {

    protected T mService;

    public final HttpRpcClient rpcClient;

    /**
     * getRootUrl and getRpcServiceClass run inside this constructor before subclass fields are
     * set, so overrides must return constants, not instance state.
     */
    public NavBaseApi() {
        RpcServiceFactory factory = new RpcServiceFactory(ContextStore.getContext());
        // The cast throws ClassCastException if the factory returns a client of another type.
        rpcClient = (HttpRpcClient) factory.getRpcClient("https");
        String url = getRootUrl();
        mService = factory.newRpcService(getRpcServiceClass(), url);
    }

    public void cancel(Object tag) {
        rpcClient.cancel(tag);
    }

    @NonNull
    public abstract Class<T> getRpcServiceClass();

    @NonNull
    public abstract String getRootUrl();

}
