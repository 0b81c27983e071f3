/*
 * Decides whether changing map vendor needs a switch. A change to DMAP_ONLY switches unless the
 * current vendor is DIDI; any other change switches only when exactly one side is GOOGLE.
 */
package com.zenvinia.sdk.util;

import com.didi.common.map.MapVendor;

public class MapUtils {

    public static boolean isMapVendorSwitch(MapVendor curMenu, MapVendor newMenu) {
        if (newMenu == MapVendor.DMAP_ONLY) {
            return curMenu != MapVendor.DIDI;
        } else {
            return (curMenu == MapVendor.GOOGLE) ^ (newMenu == MapVendor.GOOGLE);
        }
    }
}
