package com.zenvinia.sdk.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Push message types; the number is the topic a push listener registers for and the type the
 * push channel delivers. 82 matches {@code BusinessMessageType}; 300 is the message-centre
 * notification topic of this app.
 */
public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeTaxiPassengerBussinessCallbackReq(82),
    kPushMessageTypeMsgCenterNotificationReq(300);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
