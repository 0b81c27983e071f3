package com.didichuxing.foundation.rpc;

import com.didichuxing.foundation.net.DnsResolver;

import javax.net.SocketFactory;

/** Sends requests of one kind (e.g. HTTP). */
public interface RpcClient<Req extends RpcRequest, Resp extends RpcResponse> {

    Rpc<Req, Resp> newRpc(Req request);

    /** A builder for a request this client can send. */
    RpcRequest.Builder newRequestBuilder();

    Builder newBuilder();

    /** Cancels the unfinished requests sent with this tag. */
    void cancel(Object tag);

    interface Builder<Req extends RpcRequest, Resp extends RpcResponse> {
        Builder connectTimeout(long milliseconds);

        Builder readTimeout(long milliseconds);

        Builder writeTimeout(long milliseconds);

        Builder followRedirects(boolean followRedirects);

        Builder addRpcInterceptor(RpcInterceptor<Req, Resp> interceptor);

        Builder socketFactory(SocketFactory socketFactory);

        Builder dnsResolver(DnsResolver dnsResolver);

        RpcClient build();
    }
}
