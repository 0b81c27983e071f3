/*
 * Checks whether a list of addresses, or of recommended-departure markers, holds a point at
 * exactly the target's latitude and longitude.
 */
package com.didi.sdk.map.mapbusiness.departure.util;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class DepartureUtil {


    private static boolean isSameLocation(Address addr1, Address addr2) {
        // Null on either side counts as a different location. Coordinates are compared with exact
        // double equality, so values that differ by any rounding do not match.
        if (addr1 == null || addr2 == null) {
            return false;
        }
        return addr1.getLatitude() == addr2.getLatitude() && addr1.getLongitude() == addr2.getLongitude();
    }

    /**
     * 判断所有点中是否有跟定义的这个点一样的点
     */
    public static boolean containsLocation(List<Address> locations, Address targetLocation) {
        if (CollectionUtil.isEmpty(locations) || targetLocation == null) {
            return false;
        }
        for (Address iLocation : locations) {
            if (isSameLocation(iLocation, targetLocation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断所有点中是否有跟定义的这个点一样的点
     */
    public static boolean containsMarkerLocation(List<RecommendDepartureMarker> markers, Address targetLocation) {
        // An empty list or a null target gives false. Null markers are treated like markers with
        // no address and never match.
        if (CollectionUtil.isEmpty(markers) || targetLocation == null) {
            return false;
        }
        for (RecommendDepartureMarker iMarker : markers) {
            Address iAddr = null;
            if (iMarker != null) {
                iAddr = iMarker.getAddress();
            }
            if (isSameLocation(iAddr, targetLocation)) {
                return true;
            }
        }
        return false;
    }
}
