/*
 * Keeps one static IHeaderProxy, read through getProxy, whose getHeaders maps header names to
 * header values.
 */
package com.didi.payment.base.proxy;

import java.util.HashMap;

/**
 * http头部代理
 */
public class HttpHeaderProxyHolder {

    private static IHeaderProxy proxy;

    public static IHeaderProxy getProxy() {
        return proxy;
    }

    public interface IHeaderProxy {
        HashMap<String, String> getHeaders();
    }
}
