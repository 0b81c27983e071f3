/*
 * Invocation handler that runs each proxied method on the service field and rethrows the method's
 * own exception rather than the reflection wrapper.
 */
package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 实现rpc的outApi对外加aop
 * 这里只做了切面实现
 */
public class ProxyLogService implements InvocationHandler {

    /**
     * Must be set before the proxy is called; BaseModel.getService does so.
     */
    public RpcService service;

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 真正调取rpc
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

}
