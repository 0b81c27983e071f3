package com.didi.map.nettransformation;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

/**
 * The rpc-client counterpart of {@link UrlOkInterceptor}: sends each request on with its url passed
 * through {@link UrlOkInterceptor#transformUrl2Http(String)}.
 */
public class UrlRpcInterceptorV2 implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String url = request.getUrl();
        String newUrl = UrlOkInterceptor.transformUrl2Http(url);
        if (newUrl != null && !newUrl.equals(url)) {
            request = request.newBuilder().setUrl(newUrl).build();
        }
        return chain.proceed(request);
    }
}
