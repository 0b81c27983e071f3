package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * How an avoided-road interpretation is drawn.
 */
public enum DrawingType implements ProtoEnum {
    Normal(0),
    NoPassing(1),
    NotRecommend(2),
    OverallDetour(3);

    private final int value;

    DrawingType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
