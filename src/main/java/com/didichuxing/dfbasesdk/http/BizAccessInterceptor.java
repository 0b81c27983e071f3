package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Carries the access-check id the server hands out: a "didi-header-rid" header in an answer is
 * remembered for that host and path and sent with the next request to it.
 */
public class BizAccessInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String url = request.getUrl();
        String rid = AccessSecurityHttpHelper.getDidiHeaderRid(url);
        if (rid != null && request.getHeader(AccessSecurityHttpHelper.DIDI_HEADER_RID) == null) {
            request = request.toBuilder().addHeader(AccessSecurityHttpHelper.DIDI_HEADER_RID, rid).build();
        }
        HttpRpcResponse response = chain.proceed(request);
        String newRid = response.getHeader(AccessSecurityHttpHelper.DIDI_HEADER_RID);
        if (newRid != null) {
            AccessSecurityHttpHelper.setDidiHeaderRid(url, newRid);
        }
        return response;
    }
}
