/*
 * Builds the request parameters for a reverse-geocode lookup of a target point, reusing one static
 * ReverseGeoParam across calls. The fixed fields from the base provider are filled on first use.
 * Each call then overwrites the target, the current location and poiId, all tagged as gcj02
 * coordinates.
 */
package com.didi.nav.driving.sdk.base.utils;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.zenvinia.sdk.sidebar.setup.UserInfoCallback;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

public class ReverseGeoParamHelper {
    /**
     * Shared and changed by every call, so a param returned earlier reflects the values of the
     * latest call.
     */
    public static ReverseGeoParam cachedParam;

    public static ReverseGeoParam getReverseGeoParam(LatLng currentLocation, LatLng targetLocation, String poiId) {
        if (targetLocation == null) {
            return null;
        }

        if (cachedParam == null) {
            cachedParam = new ReverseGeoParam();
            cachedParam.getUserInfoCallback = new UserInfoCallback();
            cachedParam.mapType = "dmap";
            cachedParam.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
            cachedParam.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
            cachedParam.productid = SelfDrivingProvider.getBaseProvider().getProductId();
            cachedParam.lang = "zh-CN";
            cachedParam.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
        }

        cachedParam.coordinate_type = "gcj02";

        // The target address object is created once, and later calls rewrite its lat and lng in
        // place.
        if (cachedParam.targetAddress == null) {
            cachedParam.targetAddress = new RpcPoiBaseInfo();
        }
        cachedParam.targetAddress.lat = targetLocation.latitude;
        cachedParam.targetAddress.lng = targetLocation.longitude;

        cachedParam.targetAddress.coordinate_type = "gcj02";

        // Without a current location, the current address is the same object as the target, so
        // both carry the target point.
        if (currentLocation == null) {
            cachedParam.currentAddress = cachedParam.targetAddress;
        } else {
            // A fresh object here keeps the current address from sharing the target object left
            // over from an earlier null-location call.
            cachedParam.currentAddress = new RpcPoiBaseInfo();
            cachedParam.currentAddress.lat = currentLocation.latitude;
            cachedParam.currentAddress.lng = currentLocation.longitude;

            cachedParam.currentAddress.coordinate_type = "gcj02";
        }

        // Overwritten on every call, so a null poiId clears the one from an earlier call.
        cachedParam.poiId = poiId;

        return cachedParam;
    }
}
