package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Stands in for the missing result callback of the address data layer: the model calls
 * onSuccess/onFailure, the page implements success/failure (or overrides onSuccess/onFailure
 * directly; then success/failure are left as no-ops).
 */
public interface ResultCallback<T> extends RpcService.Callback<T> {
    default void success(T data) {
    }

    default void failure(IOException e) {
    }

    @Override
    default void onSuccess(T data) {
        success(data);
    }

    @Override
    default void onFailure(IOException e) {
        failure(e);
    }
}
