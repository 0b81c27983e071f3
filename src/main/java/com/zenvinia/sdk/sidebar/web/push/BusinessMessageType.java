/*
 * Wire protobuf enum with a single constant. getValue returns the constant's number, which Wire
 * uses as the enum's encoded value.
 */
package com.zenvinia.sdk.sidebar.web.push;

import com.squareup.wire.ProtoEnum;

/*
 *  Business push message type.
 */
public enum BusinessMessageType implements ProtoEnum {
    kPushMessageTypeTaxiPassengerBussinessCallbackReq(82);

    private final int value;

    BusinessMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
