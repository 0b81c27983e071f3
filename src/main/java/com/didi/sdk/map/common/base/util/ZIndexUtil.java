package com.didi.sdk.map.common.base.util;

/**
 * Turns a business layer (1 = lowest) into a map element z-index, so elements of the pick-up
 * flows draw above the map's own lines and markers.
 */
public final class ZIndexUtil {
    /** z-index below which the map's own elements are drawn. */
    private static final int BASE = 100;

    private ZIndexUtil() {
    }

    public static int getZIndex(int level) {
        return BASE + level;
    }

    /** Same as {@link #getZIndex(int)}. */
    public static int a(int level) {
        return getZIndex(level);
    }
}
