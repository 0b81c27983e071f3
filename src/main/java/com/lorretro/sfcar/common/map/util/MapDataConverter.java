/*
 * Builds an SDK address entity from a map-model address by assigning each field of the same name,
 * and converts sub-POIs recursively. A null input fails with a NullPointerException on the first
 * field read.
 */
package com.lorretro.sfcar.common.map.util;

import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

public class MapDataConverter {
    /**
     * Values are assigned directly with no checks or conversion, so the GaoDe, real and plain
     * coordinate fields pass through as they are.
     */
    public static Address convertAddress(com.didi.map.model.Address mapAddress) {
        Address address = new Address();
        address.uid = mapAddress.uid;
        address.address = mapAddress.address;
        address.airportStr = mapAddress.airportStr;
        address.language = mapAddress.language;
        address.latitude = mapAddress.latitude;
        address.longitude = mapAddress.longitude;
        address.latitudeGaoDe = mapAddress.latitudeGaoDe;
        address.longitudeGaoDe = mapAddress.longitudeGaoDe;
        address.name = mapAddress.name;
        address.displayName = mapAddress.displayName;
        address.displayNameGaoDe = mapAddress.displayNameGaoDe;
        address.addressGaoDe = mapAddress.addressGaoDe;
        address.oldAddress = mapAddress.oldAddress;
        address.fullName = mapAddress.fullName;
        address.realLatitude = mapAddress.realLatitude;
        address.reallongitude = mapAddress.reallongitude;
        // A null and an empty sub-POI list both become null, so an empty list is not preserved.
        // Otherwise each sub-POI becomes a new converted Address in the same order, and the
        // recursion goes as deep as the nesting.
        if (mapAddress.subPois == null || mapAddress.subPois.size() == 0) {
            address.subPois = null;
        } else {
            address.subPois = new ArrayList<>();

            for (com.didi.map.model.Address subPoi : mapAddress.subPois) {
                address.subPois.add(convertAddress(subPoi));
            }
        }

        // The order of these assignments does not matter, since each one reads only the source
        // object.
        address.cityId = mapAddress.cityId;
        address.cityName = mapAddress.cityName;
        address.distance = mapAddress.distance;
        address.weight = mapAddress.weight;
        address.isHistory = mapAddress.isHistory;
        address.isRecommendTag = mapAddress.isRecommendTag;
        address.isSuggestDeparture = mapAddress.isSuggestDeparture;
        address.type = mapAddress.type;
        address.tag = mapAddress.tag;
        address.cotype = mapAddress.cotype;
        address.srcTag = mapAddress.srcTag;
        address.count = mapAddress.count;
        address.country = mapAddress.country;
        address.geofence = mapAddress.geofence;
        address.curTimeMills = mapAddress.curTimeMills;
        address.searchId = mapAddress.searchId;
        address.expr = mapAddress.expr;
        address.business_district = mapAddress.business_district;
        address.accuracy = mapAddress.accuracy;
        address.picUrl = mapAddress.picUrl;
        return address;
    }
}
