package com.weltetor.didispeech.upload;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Sends the token that UploadFileClient got from the auth request as the "Token" header of every
 * upload. Without a token the request goes out unchanged.
 */
public class HeaderRpcInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static volatile String token;

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String currentToken = token;
        if (!TextUtils.isEmpty(currentToken)) {
            request = request.newBuilder().addHeader("Token", currentToken).build();
        }
        return chain.proceed(request);
    }
}
