package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * A route preference the passenger can choose.
 */
public enum PreferEnum implements ProtoEnum {
    PreferDefault(0),
    PreferTimeShort(1),
    PreferAvoidJam(2),
    PreferNoHighway(3),
    PreferNoToll(4);

    private final int value;

    PreferEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
