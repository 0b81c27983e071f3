/*
 * Applies a remove-parameter operation from RequestParamsController to an outgoing HTTP RPC
 * request when the controller is enabled and has an operation for the request's URI. A disabled
 * controller, an unparsable URL or no matching operation each send the request on untouched; the
 * first two are logged with their reason.
 */
package com.zenvinia.sdk.net;

import android.net.Uri;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;

@ServiceProvider(priority = 1000)
public class RequestParamsResolveInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        return resolveRequest(chain);
    }

    private HttpRpcResponse resolveRequest(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();

        if (!RequestParamsController.INSTANCE.isEnabled()) {
            RequestParamsController.INSTANCE.log("intercept cancel. (apollo disallow)");
            return chain.proceed(request);
        }

        Uri uri;
        try {
            uri = Uri.parse(request.getUrl());
        } catch (Exception ex) {
            RequestParamsController.INSTANCE.log("intercept cancel. (failed to parse uri) ", ex);
            return chain.proceed(request);
        }

        RequestParamsController.INSTANCE.log("intercept " + request.getMethod() + " " + request.getUrl());

        // A null result means no operation covers this URI; otherwise applyTo returns the request
        // that is sent in place of the original.
        RequestParamsController.Config.RemoveParamOpI op = RequestParamsController.INSTANCE.findRemoveParamOp(uri);
        if (op != null) {
            request = op.applyTo(request, uri);
            return chain.proceed(request);
        }

        return chain.proceed(request);
    }
}
