package com.didi.sdk.push.http;

/** A third-party push channel's id for this device: the id's kind (e.g. "cid") and the id. */
public class PushInfo {

    private final String type;
    private final String pushId;

    public PushInfo(String type, String pushId) {
        this.type = type;
        this.pushId = pushId;
    }

    public String getType() {
        return type;
    }

    public String getPushId() {
        return pushId;
    }
}
