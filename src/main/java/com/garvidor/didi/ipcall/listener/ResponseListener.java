/*
 * Receives a request's outcome: the typed reply on success, otherwise an exception, possibly null.
 */
package com.garvidor.didi.ipcall.listener;

/**
 * 告诉监听者返回的数据
 */

public interface ResponseListener<T> {
    void onSuccess(T response);

    void onFail(Exception e);
}
