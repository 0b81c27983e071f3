package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;

/** One HTTP call. */
public interface HttpRpc extends Rpc<HttpRpcRequest, HttpRpcResponse> {

    interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }
}
