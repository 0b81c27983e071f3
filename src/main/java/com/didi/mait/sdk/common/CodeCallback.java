package com.didi.mait.sdk.common;

/**
 * Asynchronous result with a code: 0 success, a negative error code otherwise (the value may
 * still be given on failure).
 *
 * @param <T> 回调参数类型
 */
public interface CodeCallback<T> {
    void onResult(int code, T result);
}
