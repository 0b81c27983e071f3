package com.didi.map.synctrip.sdk.constant;

/**
 * Sync trip related constants.
 */
public class SyncTripConstants {
}
