/*
 * Keeps one static IQueryParamProxy, read through getProxy, whose getQueryParams maps url
 * parameter names to values for a given Context.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

import java.util.HashMap;

/**
 * http请求url中的公共参数代理
 */
public class HttpQueryParamProxyHolder {
    private static IQueryParamProxy proxy;

    public static IQueryParamProxy getProxy() {
        return proxy;
    }

    public interface IQueryParamProxy {
        HashMap<String, Object> getQueryParams(Context context);
    }
}
