package com.didichuxing.dfbasesdk.interceptor;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Signs security-SDK requests: when the host registered a signer, its signature of the request
 * URL goes out as header "x-sign"; without one the request passes unchanged.
 */
public class SignerRpcInterceptor implements HttpRpcInterceptor {
    public static final String HEADER = "x-sign";

    /** Makes the signature of a URL; null or "" means no signature. */
    public interface Signer {
        String sign(String url);
    }

    private static volatile Signer signer;

    public static void setSigner(Signer s) {
        signer = s;
    }

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        Signer s = signer;
        String sig = s == null ? null : s.sign(request.getUrl());
        if (sig != null && !sig.isEmpty()) {
            request = request.toBuilder().addHeader(HEADER, sig).build();
        }
        return chain.proceed(request);
    }
}
