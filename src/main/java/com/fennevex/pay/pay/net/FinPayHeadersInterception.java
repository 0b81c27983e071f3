package com.fennevex.pay.pay.net;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.fennevex.pay.pay.util.FinPayRiskUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Adds the fin-pay headers to every cashier request: the user's token as Authorization and the
 * risk-control headers (same as the QR pay's FinPayQrHeadersInterceptor).
 */
public class FinPayHeadersInterception implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return interceptWithHeaders((RpcChain<HttpRpcRequest, HttpRpcResponse>) chain);
    }

    private HttpRpcResponse interceptWithHeaders(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        final HttpRpcRequest request = chain.a();
        final HttpRpcRequest.Builder builder = request.newBuilder();
        builder.addHeader("Authorization", FinPayHttpManager.getInstance().getToken());
        Map<String, String> headers = FinPayRiskUtil.getRiskHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return chain.a(builder.a());
    }
}
