package com.didichuxing.diface.utils.http;

/** Answer of a face-SDK request: the parsed result, or an error code and message. */
public abstract class AbsHttpCallback<T extends BaseResult> {

    public abstract void onSuccess(T result);

    public void onFailed(int code, String msg) {
    }
}
