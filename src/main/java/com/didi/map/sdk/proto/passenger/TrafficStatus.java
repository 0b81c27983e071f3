/*
 * Pairs each traffic status constant with a fixed integer from 0 to 4, which getValue returns for
 * Wire encoding.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

public enum TrafficStatus implements ProtoEnum {

    TS_NONE(0),

    TS_NORM(1),

    TS_SLOW(2),

    TS_JAM(3),

    TS_EXT_JAM(4);

    private final int value;

    TrafficStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
