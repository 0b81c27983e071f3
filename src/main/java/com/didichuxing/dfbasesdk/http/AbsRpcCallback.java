package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.io.Serializable;

/**
 * Unwraps a {@link NewBaseResult}: a delivered answer (apiCode 200) goes to
 * {@link #onSuccess(Serializable, int, String)} with the business code and message; anything else,
 * and network errors (code -1), to {@link #onFailure(int, String)}.
 */
public abstract class AbsRpcCallback<T extends NewBaseResult<D>, D extends Serializable> implements RpcService.Callback<T> {

    public static final int API_OK = 200;

    @Override
    public final void onSuccess(T result) {
        if (result == null) {
            onFailure(-1, "empty response");
        } else if (result.apiCode != API_OK) {
            onFailure(result.apiCode, result.apiMsg);
        } else if (result.data == null) {
            onFailure(-1, "response without data");
        } else {
            onSuccess(result.data.result, result.data.code, result.data.message);
        }
    }

    @Override
    public final void onFailure(IOException e) {
        onFailure(-1, e == null ? null : e.getMessage());
    }

    /** The business answer; by default handed to {@link #onRpcSuccess}. */
    protected void onSuccess(D data, int code, String msg) {
        onRpcSuccess(data, code, msg);
    }

    protected void onRpcSuccess(D data, int code, String msg) {
    }

    protected void onFailure(int code, String msg) {
    }
}
