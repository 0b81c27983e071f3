/*
 * Keeps a private 10000 timeout and an enabled flag that defaults to false.
 */
package com.didi.map.sctxcommonlib.net;

public class SyncTripCommonNetUtils {
    private static int timeout = 10000;
    private static boolean enabled;
}
