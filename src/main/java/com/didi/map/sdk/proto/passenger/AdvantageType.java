package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * What a route is better at than the current one.
 */
public enum AdvantageType implements ProtoEnum {
    NoAdvantage(0),
    Cheaper(1),
    Faster(2),
    LessJam(3);

    private final int value;

    AdvantageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
