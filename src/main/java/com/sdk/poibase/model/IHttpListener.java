package com.sdk.poibase.model;

import java.io.IOException;

/**
 * Callback for an HTTP request: it receives either the parsed result or the IOException that made
 * the request fail.
 */
public interface IHttpListener<T> {
    void onSuccess(T result);
    void onFail(IOException e);

    default void onFailure(IOException e) {
        onFail(e);
    }
}
