package com.didi.sdk.store;

/** Stands in for the store library's answer callback: a value, or a failure code. */
public interface FetchCallback<T> {
    void onSuccess(T value);

    void onFail(int errorCode);
}
