/*
 * RPC callback with final onSuccess and onFailure; each runs throw null, which raises a
 * NullPointerException.
 */
package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * RPC 的回调统一实现
 */
public class CallbackProxy<T> implements RpcService.Callback<T> {

    @Override
    public final void onSuccess(T response) {
        throw null;
    }

    @Override
    public final void onFailure(IOException e) {
        throw null;
    }

}
