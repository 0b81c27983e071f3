package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums;

/** Which traffic bubble of the trip map is open; value is what the navigation is told. */
public enum BubbleTypeEnum {
    NONE_BUBBLE(0),
    TRAFFIC_BUBBLE(1),
    ALIVE_JAM_BUBBLE(2);

    public final int value;

    BubbleTypeEnum(int value) {
        this.value = value;
    }
}
