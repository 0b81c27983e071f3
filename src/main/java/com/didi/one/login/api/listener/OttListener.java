/*
 * Generic callback that receives either a successful value or the failure's throwable.
 */
package com.didi.one.login.api.listener;

public interface OttListener<T> {
    void onSuccess(T t);

    void onError(Throwable th);
}
