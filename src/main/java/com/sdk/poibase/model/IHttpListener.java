package com.sdk.poibase.model;

import java.io.IOException;

/**
 * Callback for an HTTP request: it receives either the parsed result or the IOException that made
 * the request fail. The api calls onFail; a listener may override either onFail or onFailure.
 */
public interface IHttpListener<T> {
    void onSuccess(T result);

    default void onFail(IOException e) {
        onFailure(e);
    }

    default void onFailure(IOException e) {
    }
}
