/*
 * Converts an Address to a LatLng. It returns null for a null address or for one whose latitude or
 * longitude equals Double.MIN_VALUE, which serves as the unset mark; orderToLatLng returns null
 * for every order.
 */
package com.zenvinia.onecar.utils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class LatLngUtil {

    public static LatLng toLatLng(Address address) {
        if (address == null
                || address.getLatitude() == Double.MIN_VALUE
                || address.getLongitude() == Double.MIN_VALUE) {
            return null;
        }

        return new LatLng(address.getLatitude(), address.getLongitude());
    }

    public static LatLng orderToLatLng(CarOrder order) {
        return null;
    }
}
