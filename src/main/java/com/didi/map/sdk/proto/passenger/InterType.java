package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of a traffic event interpretation.
 */
public enum InterType implements ProtoEnum {
    InterTypeDefault(0),
    Traffic(1),
    Eco(2),
    Fusion(3),
    Avoid(4);

    private final int value;

    InterType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
