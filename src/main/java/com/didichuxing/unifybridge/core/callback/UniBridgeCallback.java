package com.didichuxing.unifybridge.core.callback;

/**
 * Answers one bridge call: success with the result data, or fail.
 */
public interface UniBridgeCallback<T> {
    void success(T data);

    void fail();
}
