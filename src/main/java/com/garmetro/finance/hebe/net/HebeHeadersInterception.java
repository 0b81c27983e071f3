package com.garmetro.finance.hebe.net;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.garmetro.finance.hebe.util.HebeUtils;

import java.io.IOException;

/**
 * RPC interceptor that adds the SDK version header to every hebe request, plus the channel id
 * header when a channel id is set (the RPC twin of Ok3HebeHeadersInterception).
 */
public class HebeHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        builder.addHeader("x-sdk-version", "1.0.0");
        if (!TextUtils.isEmpty(HebeUtils.getChannelId())) {
            builder.addHeader("hebe-channel-id", HebeUtils.getChannelId());
        }
        return chain.proceed(builder.build());
    }
}
