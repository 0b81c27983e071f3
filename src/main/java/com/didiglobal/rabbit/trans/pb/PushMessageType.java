package com.didiglobal.rabbit.trans.pb;

import com.squareup.wire.ProtoEnum;

/**
 * Stands in for the network library's push message types: the topic on which the backend's
 * answers to trans requests arrive as app push messages. 301 is this app's choice (next to the
 * message-centre topic 300); the server side must push trans answers with the same type.
 */
public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeTransBackendRsp(301);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
