package com.didi.mait.sdk.common;

/**
 * 通用的异步结果回调委托接口
 *
 * @param <T> 回调参数类型
 */
public interface Callback<T> {
    void onResult(T result);
}
