package com.didi.sdk.messagecenter.model;

/**
 * Stands in for a message of the unified push channel whose JSON body was parsed into T; RAW is
 * the unparsed form every unified message arrives in.
 */
public abstract class UnifyMessage<T> extends PushMessage {
    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The raw unified message: its JSON text. */
    public static class RAW extends UnifyMessage<String> {
    }
}
