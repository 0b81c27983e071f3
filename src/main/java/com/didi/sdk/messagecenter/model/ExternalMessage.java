package com.didi.sdk.messagecenter.model;

/**
 * Stands in for a message from a system push channel (vendor push): its JSON body, the channel it
 * came through, and what happened (shown, clicked, or delivered silently); T is the parsed body.
 */
public class ExternalMessage<T> extends PushMessage {
    public enum Action {
        NOTIFY_ARRIVE,
        CLICK,
        PASS_THROUGH_ARRIVE
    }

    public Action action;
    public String body;
    /** The push channel name (DPushType.getName()). */
    public String type;
    protected T data;

    public Action getAction() {
        return action;
    }

    public String getBody() {
        return body;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
