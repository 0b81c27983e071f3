package com.zenvinia.travel.psnger.common.push;

/**
 * Gets each push the listener was registered for, read into T.
 */
public interface PushCallBackListener<T> {
    void onReceive(T data);
}
