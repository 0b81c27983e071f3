package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcClientFactory;

/** Makes the HTTP client for the "http" and "https" schemes. */
public class HttpRpcClientFactory implements RpcClientFactory {

    @Override
    public String[] getSupportedSchemes() {
        return Constants.schemes.clone();
    }

    @Override
    public HttpRpcClient newRpcClient(Context context) {
        OkHttpRpcClient.Builder builder = new OkHttpRpcClient.Builder();
        builder.context = context;
        return builder.buildClient();
    }
}
