package com.fennevex.pay.qrcode.net;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.fennevex.pay.pay.util.FinPayRiskUtil;
import com.fennevex.pay.qrcode.FinPayQrSDK;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class FinPayQrHeadersInterceptor implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return interceptWithHeaders((RpcChain<HttpRpcRequest, HttpRpcResponse>) chain);
    }

    private HttpRpcResponse interceptWithHeaders(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        final HttpRpcRequest request = chain.a();
        final HttpRpcRequest.Builder builder = request.newBuilder();
        builder.addHeader("Authorization", FinPayQrSDK.getQrCodeParam().token);

        Map<String,String> headers = FinPayRiskUtil.getRiskHeaders();
        Iterator<Map.Entry<String, String>> iterator=headers.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.addHeader(entry.getKey(),entry.getValue());
        }

        return chain.a(builder.a());
    }

}
