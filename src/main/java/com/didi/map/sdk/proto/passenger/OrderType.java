package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of order a route belongs to.
 */
public enum OrderType implements ProtoEnum {
    DefaultOrderType(0),
    CarpoolOrderType(1);

    private final int value;

    OrderType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
