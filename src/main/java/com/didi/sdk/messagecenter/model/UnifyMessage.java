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

    /**
     * The raw unified message: its JSON text. Every unified message comes on this topic of the
     * long connection as {"type": the message class's topic, "data": its payload}.
     */
    @com.didi.sdk.messagecenter.annotations.Subscriber(a = RAW.TOPIC)
    public static class RAW extends UnifyMessage<String> {
        public static final int TOPIC = 0x1001;
    }
}
