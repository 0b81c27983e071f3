package com.didi.sdk.push;

/** Stands in for the push library's raw response: the message bytes as received. */
public class ByteArrayPushResponse extends PushResponse {

    private final byte[] originData;

    public ByteArrayPushResponse(byte[] seqId, byte[] originData) {
        super(seqId);
        this.originData = originData;
    }

    public byte[] getOriginData() {
        return originData;
    }
}
