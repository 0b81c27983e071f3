package com.didichuxing.foundation.rpc;

import java.io.IOException;

/** One call of a request: run it now ({@link #execute()}) or in the background ({@link #enqueue}). */
public interface Rpc<Req extends RpcRequest, Resp extends RpcResponse> {

    Req getRequest();

    Resp execute() throws IOException;

    /** Runs the call in the background and answers through the callback. Returns the call's tag. */
    Object enqueue(Callback<Req, Resp> callback);

    void cancel();

    interface Callback<Req extends RpcRequest, Resp extends RpcResponse> {
        void onSuccess(Resp response);

        void onFailure(Req request, IOException e);
    }
}
