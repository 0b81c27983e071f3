package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * Why the passenger asks for the route.
 */
public enum PsgEventType implements ProtoEnum {
    PsgEventDefault(0),
    SelectSync(1);

    private final int value;

    PsgEventType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
