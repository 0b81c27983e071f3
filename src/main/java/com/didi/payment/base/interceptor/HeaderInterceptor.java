package com.didi.payment.base.interceptor;

import com.didi.payment.base.proxy.HttpHeaderProxyHolder;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds the headers the host's header proxy gives to every wallet request; without a proxy the
 * request goes out unchanged.
 */
public class HeaderInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        HttpHeaderProxyHolder.IHeaderProxy proxy = HttpHeaderProxyHolder.getProxy();
        HashMap<String, String> headers = proxy == null ? null : proxy.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(request);
        }
        HttpRpcRequest.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
