package com.didi.sdk.push.manager;

/** One push message's payload, as a push channel delivered it. */
public class DPushBody {

    /** The payload bytes; {@code a} is the same array under its short name. */
    public byte[] data;
    public byte[] a;

    public DPushBody() {
    }

    public DPushBody(byte[] data) {
        setData(data);
    }

    public void setData(byte[] data) {
        this.data = data;
        this.a = data;
    }

    public byte[] getData() {
        return data != null ? data : a;
    }
}
