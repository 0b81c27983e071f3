package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Stands in for the push library's message types of the long connection (the numbers are this stand-in's own).
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeAppPushMessageReq(256),
    kMsgTypeTransReq(512),
    kMsgTypeTransRsp(513);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
