/*
 * Reads the map vendor of the current business context's map and turns it into a vendor name, a
 * coordinate type string or a coordinate type code, and maps a name back to a vendor. Each method
 * checks the business context and its map for null first.
 */
package com.zenvinia.onecar.utils;

import com.didi.common.map.MapVendor;
import com.zenvinia.onecar.base.GlobalContext;

public class SdkMapTypeHelper {
            public static String getMapVendorName() {
                MapVendor vendor = null;
                if (GlobalContext.getBusinessContext() != null && GlobalContext.getBusinessContext().getMap() != null) {
                    vendor = GlobalContext.getBusinessContext().getMap().getMapVendor();
                }
                // Falls back to DIDI's name when there is no context, map or vendor.
                return vendor != null ? vendor.toString() : MapVendor.DIDI.toString();
            }

            public static String getCoordinateType() {
                MapVendor mapVendor = null;
                if (GlobalContext.getBusinessContext() != null && GlobalContext.getBusinessContext().getMap() != null) {
                    mapVendor = GlobalContext.getBusinessContext().getMap().getMapVendor();
                }
                // AMAP gives "amap" and GOOGLE gives "wgs84"; DIDI, null and any other vendor give
                // "soso".
                if (mapVendor == null) {
                    return "soso";
                }
                if (mapVendor == MapVendor.DIDI) {
                    return "soso";
                }
                if (mapVendor == MapVendor.AMAP) {
                    return "amap";
                }
                if (mapVendor == MapVendor.GOOGLE) {
                    return "wgs84";
                }
                return "soso";
            }

            public static int getCoordinateTypeCode() {
                MapVendor mapVendor = null;
                if (GlobalContext.getBusinessContext() != null && GlobalContext.getBusinessContext().getMap() != null) {
                    mapVendor = GlobalContext.getBusinessContext().getMap().getMapVendor();
                }
                if (mapVendor == null) {
                    return 2;
                }
                // Only GOOGLE yields 3; every other vendor, and null, yields 2.
                if (mapVendor != MapVendor.DIDI && mapVendor == MapVendor.GOOGLE) {
                    return 3;
                }
                return 2;
            }

            public static MapVendor vendorFromName(String name) {
                // "soso" and "wgs84" map to DIDI and GOOGLE; any other name, null included, gives
                // DIDI.
                if ("soso".equals(name)) {
                    return MapVendor.DIDI;
                }
                if ("wgs84".equals(name)) {
                    return MapVendor.GOOGLE;
                }
                return MapVendor.DIDI;
            }
}
