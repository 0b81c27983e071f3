package com.didi.map.sdk.sharetrack.entity;

/** The kind of shared trip the passenger follows. */
public enum PsgSyncTripType {
    NET_CAR_PLATFORM_SYNC_TRIP,
    CHEAPER_CARPOOL_SYNC_TRIP,
    DO_NOT_HAVE_END_POINT_SYNC_TRIP
}
