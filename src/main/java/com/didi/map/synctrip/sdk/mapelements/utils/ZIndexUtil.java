package com.didi.map.synctrip.sdk.mapelements.utils;

/** The z-index of map elements by level; the same scale as the common poi selector's. */
public final class ZIndexUtil {

    private ZIndexUtil() {
    }

    public static int getZIndex(int level) {
        return com.didi.sdk.map.common.base.util.ZIndexUtil.getZIndex(level);
    }
}
