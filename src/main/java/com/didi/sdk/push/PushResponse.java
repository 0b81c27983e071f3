package com.didi.sdk.push;

/** Stands in for the push library's received message: what every response carries. */
public abstract class PushResponse {

    private final byte[] seqId;

    protected PushResponse(byte[] seqId) {
        this.seqId = seqId;
    }

    /** The sequence id the server gave the message (the id of the request it answers, if any). */
    public byte[] getSeqId() {
        return seqId;
    }
}
