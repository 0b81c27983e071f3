package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

/** Stands in for the push library's app push response: the decoded push message. */
public class PushMsgResponse extends PushResponse {

    private final PushMsg pushMsg;

    public PushMsgResponse(byte[] seqId, PushMsg pushMsg) {
        super(seqId);
        this.pushMsg = pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }
}
