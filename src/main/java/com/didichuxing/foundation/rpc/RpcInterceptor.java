package com.didichuxing.foundation.rpc;

import java.io.IOException;

/** Sees, and may change, every request of a client and its response. */
public interface RpcInterceptor<Req extends RpcRequest, Resp extends RpcResponse> {

    Resp intercept(RpcChain<Req, Resp> chain) throws IOException;

    /** The OkHttp interceptor class doing the same work when the call runs on OkHttp, or null. */
    default Class<? extends okhttp3.Interceptor> okInterceptor() {
        return null;
    }

    interface RpcChain<Req extends RpcRequest, Resp extends RpcResponse> {

        Req getRequest();

        Resp proceed(Req request) throws IOException;

        Rpc<Req, Resp> getRpc();

        /** Short name of {@link #getRequest()}. */
        default Req a() {
            return getRequest();
        }

        /** Short name of {@link #proceed}. */
        default Resp a(Req request) throws IOException {
            return proceed(request);
        }

        /** Short name of {@link #proceed}. */
        default Resp b(Req request) throws IOException {
            return proceed(request);
        }
    }
}
