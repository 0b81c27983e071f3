package com.didichuxing.dfbasesdk.http;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Adds the device security token of the request's URL as header "wsgsig" when the security
 * component makes one (its stand-in here makes none, so requests pass unchanged).
 */
public class SecurityAccessWsgInterceptor implements HttpRpcInterceptor {
    public static final String HEADER = "wsgsig";

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String token = SecurityWrapper.getSecurityInfo(request.getUrl());
        if (token != null && !token.isEmpty() && request.getHeader(HEADER) == null) {
            request = request.toBuilder().addHeader(HEADER, token).build();
        }
        return chain.proceed(request);
    }
}
