/*
 * Puts a fresh id from IdGenrator.generateId into the didi-header-rid header of each request
 * before the request is passed on.
 */
package com.zenvinia.sdk.net;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.util.IdGenrator;

import java.io.IOException;

/**
 * Rpc拦截器，用于http请求中添加traceId，直接添加到http请求中的didi-header-rid字段
 */
@ServiceProvider
public class TraceIdInterceptor2 implements RpcInterceptor {
    private static final Logger logger = LoggerFactory.a("TraceIdInterceptor");

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return attachTraceId(chain);
    }

    /**
     * Any exception, including one from further down the chain, is wrapped in a new IOException,
     * so an IOException from downstream arrives wrapped a second time.
     */
    private HttpRpcResponse attachTraceId(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        try {
            String traceId = IdGenrator.generateId();
            HttpRpcRequest.Builder builder = chain.a().newBuilder();
            builder.addHeader("didi-header-rid", traceId);
            System.currentTimeMillis();

            return chain.a(builder.a());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
