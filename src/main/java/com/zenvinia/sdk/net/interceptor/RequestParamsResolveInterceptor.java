/*
 * RPC interceptor registered with priority 1000. When RequestParamsController is enabled, it
 * parses the request URL, asks the controller for a matching operation and sends on the request
 * that operation returns. When the controller is disabled, when parsing throws or when no
 * operation matches, the original request goes on unchanged.
 */
package com.zenvinia.sdk.net.interceptor;

import android.net.Uri;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.net.RequestParamsController;

import java.io.IOException;

import okhttp3.Interceptor;

/**
 * 该拦截器的作用为，根据 apollo 控制，移除 url 或 body 中的参数
 */
@ServiceProvider(value = RpcInterceptor.class, priority = 1000)
public class RequestParamsResolveInterceptor implements HttpRpcInterceptor {
    @Override
    public Class<? extends Interceptor> okInterceptor() {
        return RequestParamsResolveInterceptorCarrot.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        RequestParamsController instance = RequestParamsController.INSTANCE;
        // Checked before parsing, so a disabled controller costs only a log line per request.
        if (!instance.isEnabled()) {
            instance.log("intercept cancel. (apollo disallow)");
            return chain.proceed(request);
        }
        final Uri uri;
        try {
            uri = Uri.parse(request.getUrl());
        } catch (Exception tr) {
            instance.log("intercept cancel. (failed to parse uri) ", tr);
            return chain.proceed(request);
        }

        instance.log("intercept " + request.getMethod() + " " + request.getUrl());

        // A null result means no operation applies to this URI; otherwise applyTo builds the
        // request to send from the current request and its parsed URI.
        final RequestParamsController.Config.RemoveParamOpI config = instance.findRemoveParamOp(uri);
        if (config != null) {
            request = config.applyTo(request, uri);
        }
        return chain.proceed(request);
    }
}
