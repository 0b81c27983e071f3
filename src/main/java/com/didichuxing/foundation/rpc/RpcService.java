package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Marker for service interfaces whose methods {@link RpcServiceFactory} turns into remote calls.
 * A method whose last argument is a {@link Callback} runs asynchronously and answers through it;
 * otherwise the call runs on the caller's thread and returns the decoded result.
 */
public interface RpcService {

    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(IOException e);
    }

    interface CallbackV2<T> {
        void onSuccess(T result);

        void onFailure(IOException e);
    }
}
