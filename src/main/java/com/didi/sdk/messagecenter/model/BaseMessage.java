package com.didi.sdk.messagecenter.model;

/** Stands in for a long-connection message whose body was parsed into T (a protobuf message). */
public abstract class BaseMessage<T> extends PushMessage {
    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + data + "}";
    }
}
