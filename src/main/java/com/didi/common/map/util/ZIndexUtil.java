package com.didi.common.map.util;

/**
 * The z-index of each map layer code, for the common map's callers: the same layer codes and
 * z-indexes as the address SDK's ZIndexUtil, which it extends.
 */
public class ZIndexUtil extends com.sdk.address.util.ZIndexUtil {
    public static void a(int p0) { }
}
