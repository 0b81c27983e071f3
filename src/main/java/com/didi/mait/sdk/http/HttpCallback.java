package com.didi.mait.sdk.http;

/**
 * Result of an HTTP request: the parsed body, or the failure.
 *
 * @param <T> body type
 */
public interface HttpCallback<T> {
    void onSucceed(T result);

    void onFailed(Exception e);
}
