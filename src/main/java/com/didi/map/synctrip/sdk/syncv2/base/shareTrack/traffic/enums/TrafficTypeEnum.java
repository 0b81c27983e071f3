package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums;

/**
 * The family of a traffic event icon, from the hundreds digit of its type (1xx accidents, 2xx
 * road works, 3xx traffic control); value is what tracking reports.
 */
public enum TrafficTypeEnum {
    UNKNOWN(0),
    ACCIDENT(1),
    CONSTRUCTION(2),
    CONTROL(3);

    public final int value;

    TrafficTypeEnum(int value) {
        this.value = value;
    }

    public static TrafficTypeEnum getTrafficType(int iconType) {
        int family = iconType / 100;
        for (TrafficTypeEnum type : values()) {
            if (type.value == family) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
