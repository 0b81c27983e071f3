/*
 * Wraps one RpcServiceFactory built from a required Context and hands out RPC clients and services
 * from it. Each service is returned as a dynamic proxy whose handler, ProxyLogService, forwards
 * every call to the factory's object.
 */
package com.didi.sdk.fastframe.model;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

/**
 * 网络注册基类，rpc service提供统一管理
 */
public class BaseModel implements IModel {

    /**
     * Set in the constructor, so non-null for any built instance; subclasses may still replace it.
     */
    protected RpcServiceFactory factory = null;

    /**
     * 不允许无context的调用
     */
    public BaseModel(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }
        factory = new RpcServiceFactory(context);
    }

    public Context getContext() {
        if (factory == null) {
            return null;
        }
        return factory.getContext();
    }

    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String clientId) {
        if (TextUtils.isEmpty(clientId) || factory == null) {
            return null;
        }
        return factory.a(clientId);
    }

    public <T extends RpcService> T getService(final Class<T> service, String clientId) {
        final RpcService ajaxService = factory.c(service, clientId);
        ProxyLogService proxyLogService = new ProxyLogService();
        proxyLogService.service = ajaxService;
        // getInterfaces lists only interfaces the runtime class declares itself, so the cast to T
        // succeeds only when T is one of them.
        return (T) Proxy.newProxyInstance(ajaxService.getClass().getClassLoader(),
            ajaxService.getClass().getInterfaces(), proxyLogService);
    }

}
