/*
 * Adapts the RPC callback to business hooks: the final onSuccess and onFailure pass their argument
 * straight to handleResult and handleFailure, which subclasses implement.
 */
package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Rpc返回的callback对应的业务层回调
 */
public abstract class ResultCallback<T> implements RpcService.Callback<T> {

    @Override
    public final void onSuccess(T response) {
        handleResult(response);
    }

    @Override
    public final void onFailure(IOException e) {
        handleFailure(e);
    }

    /**
     * 成功响应处理方法
     *
     * @param response 响应实体
     */
    public abstract void handleResult(T response);

    /**
     * 失败响应处理方法
     */
    public abstract void handleFailure(IOException e);

}
