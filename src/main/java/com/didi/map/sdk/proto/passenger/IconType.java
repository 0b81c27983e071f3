package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * The icon of a label on a route.
 */
public enum IconType implements ProtoEnum {
    Normal(0),
    Jam(1),
    Close(2),
    Restrict(3);

    private final int value;

    IconType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
