package com.didi.it.vc.Ayra.enums;

/**
 * Values of "eventType" in the events the device channel sends.
 */
public enum DeviceEventType {
    Sharing,
    UnSharing,
    ReSharing,
    LostHeartBeat,
    JSEP,
    Candidate,
    WSConnected,
    SDKRelase,
    DevCommand
}
