/*
 * Helpers that check whether an address is usable, find the largest or smallest of four doubles,
 * and reflect a point through a center.
 */
package com.zenvinia.onecar.utils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;

public class MapUtils {

    /**
     * is a valid Address or not
     */
    public static boolean isValidAddress(Address address) {
        if (address == null) {
            return false;
        }

        // An address with no display name at (0, 0) counts as empty; one with a name at (0, 0)
        // passes this check.
        if (address.getDisplayName() == null && address.getLatitude() == 0 && address.getLongitude() == 0) {
            return false;
        }

        // Double.MIN_VALUE, the smallest positive double, marks an unset coordinate, as it does in
        // LatLngUtil.
        return (address.getLatitude() != Double.MIN_VALUE
                && address.getLongitude() != Double.MIN_VALUE);
    }

    // Only the first four values are compared
    public static double maxOf(double... array) {
        // Fewer than four values throws ArrayIndexOutOfBoundsException.
        double maxValue = array[0];
        for (int i = 0; i < 4; i++) {
            double item = array[i];
            if(item > maxValue){
                maxValue = item;
            }
        }
        return maxValue;
    }

    // Only the first four values are compared
    public static double minOf(double... array) {
        // Fewer than four values throws ArrayIndexOutOfBoundsException.
        double minValue = array[0];
        for (int i = 0; i < 4; i++) {
            double item = array[i];
            if(item < minValue){
                minValue = item;
            }
        }
        return minValue;
    }

    /**
     * 点point与点center关于中心对称的点
     *      (2 * center.x - point.x, 2 * center.y - point.y)
     */
    public static final LatLng getSymmetricPoint(LatLng point, LatLng center) {
        // For point (1, 2) and center (3, 3) the result is (5, 4).
        return new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude);
    }
}
