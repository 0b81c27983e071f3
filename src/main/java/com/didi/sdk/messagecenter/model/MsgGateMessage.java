package com.didi.sdk.messagecenter.model;

/** Stands in for a message of the message gateway whose payload was parsed into T (a protobuf message). */
public abstract class MsgGateMessage<T> extends PushMessage {
    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
