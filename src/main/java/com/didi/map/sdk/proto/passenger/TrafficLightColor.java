package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * Current colour of a traffic light (same values as the navigation's TrafficLightColor).
 */
public enum TrafficLightColor implements ProtoEnum {
    UNKNOWN(0),
    GREEN(1),
    YELLOW(2),
    RED(3);

    private final int value;

    TrafficLightColor(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
