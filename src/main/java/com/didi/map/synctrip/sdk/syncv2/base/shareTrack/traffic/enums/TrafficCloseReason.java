package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums;

/** Why the traffic pop-up was hidden. */
public enum TrafficCloseReason {
    DEFAULT,
    DIALOG,
    TRAFFIC
}
