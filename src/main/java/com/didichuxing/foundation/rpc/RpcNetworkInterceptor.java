package com.didichuxing.foundation.rpc;

/** An interceptor that runs next to the network, after the application interceptors. */
public interface RpcNetworkInterceptor<Req extends RpcRequest, Resp extends RpcResponse> extends RpcInterceptor<Req, Resp> {
}
