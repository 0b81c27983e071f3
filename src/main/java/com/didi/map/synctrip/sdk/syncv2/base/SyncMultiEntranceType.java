package com.didi.map.synctrip.sdk.syncv2.base;

/** Whether the driver's app supports the passenger choosing among several routes. */
public enum SyncMultiEntranceType {
    SYNC_MULTI_ENTRANCE_DRIVER_SUPPORT,
    SYNC_MULTI_ENTRANCE_DRIVER_NONSUPPORT
}
