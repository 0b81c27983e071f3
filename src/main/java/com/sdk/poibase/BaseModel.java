/*
 * Base for request models. The constructor rejects a null context and keeps it together with an
 * RpcServiceFactory built from it. createService, and its alias getService, wraps each service the
 * factory makes in a java.lang.reflect.Proxy whose calls go through a ProxyLogService.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

/**
 * Base类
 * 主要提供获取 rpc service、 context 的接口。继承此类添加具体的方法
 */
public class BaseModel {

    protected RpcServiceFactory serviceFactory = null;

    public BaseModel(Context context){
        if(context == null){
            throw new IllegalArgumentException("baseModel:context空");
        }
        this.serviceFactory = new RpcServiceFactory(context);
        this.context = context;
    }

    private final Context context;

    public final <T extends RpcService> T createService(Class<T> clazz, String url) {
        T t = this.serviceFactory.a(clazz, url);

        ProxyLogService proxyLogService = new ProxyLogService(t);
        // The proxy implements only the interfaces the service's class declares directly, so the
        // unchecked cast below holds only if T is one of them.
        RpcService o = (RpcService) Proxy.newProxyInstance(t.getClass().getClassLoader()
                , t.getClass().getInterfaces(), proxyLogService);

        return (T) o;
    }
    public final Context getContext(){
        if(this.serviceFactory == null){
            return  null;
        }
        return  this.context;
    }

    /** Same as {@link #createService(Class, String)}. */
    public final <T extends RpcService> T getService(Class<T> clazz, String url) {
        return createService(clazz, url);
    }
}
