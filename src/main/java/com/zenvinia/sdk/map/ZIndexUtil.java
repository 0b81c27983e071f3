package com.zenvinia.sdk.map;

/**
 * Stands in for the missing map layer-order helper com.zenvinia.sdk.map.ZIndexUtil: the same table as
 * the address module's com.sdk.address.util.ZIndexUtil (getZIndex(type) is inherited); a(type) is
 * the short name of getZIndex.
 */
public class ZIndexUtil extends com.sdk.address.util.ZIndexUtil {

    /** Same as getZIndex(type). */
    public static int a(int type) {
        return getZIndex(type);
    }
}
