package com.didi.sdk.messagecenter.model;

import com.didi.sdk.messagecenter.pb.MsggateSDKReq;

public abstract class MsgGateMessage<T> extends PushMessage {
    protected T data;

    /** The gateway envelope's fields, filled when the message is taken from a RAW one. */
    public Integer businessId;
    public byte[] content;
    public Long msgId;
    public Integer msgSt;
    public Integer msgType;
    public String pullUrl;
    /** The payload parsed from content. */
    public T msg;

    public T getData() {
        return data != null ? data : msg;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** A message as the gateway delivers it: the envelope itself, not yet typed by topic. */
    public static class RAW extends MsgGateMessage<MsggateSDKReq> {
    }
}
