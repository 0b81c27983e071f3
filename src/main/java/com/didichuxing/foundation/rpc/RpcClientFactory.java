package com.didichuxing.foundation.rpc;

import android.content.Context;

/** Makes the {@link RpcClient} for some URL schemes; found through the service loader. */
public interface RpcClientFactory {

    String[] getSupportedSchemes();

    RpcClient<? extends RpcRequest, ? extends RpcResponse> newRpcClient(Context context);
}
