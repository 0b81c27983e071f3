package com.didi.map.synctrip.sdk.constant;

/**
 * Sync trip related constants.
 */
public class SyncTripConstants {

    /** Set by the host for debug builds: the departure page then keeps auto best view and the start marker. */
    public static boolean isDebug = false;
}
