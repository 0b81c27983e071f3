/*
 * Picks the destination point to use. When the stored poi is in a different city from the
 * navigation city and its coordinates match the given departure fence, the poi's own coordinates
 * are returned; otherwise the fence is passed through unchanged.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;

public class CommonAddressMatcher {
    public final RpcPoi poi;
    public final int cityId;

    public CommonAddressMatcher(int cityId, RpcPoi poi) {
        this.poi = poi;
        this.cityId = cityId;
    }

    public LatLng matchDestination(LatLng departureFence, int navigationCityId) {
        if (poi != null && cityId != navigationCityId) {
            LatLng runningCommonAddress = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (LatLngUtil.isSameLatLng(runningCommonAddress, departureFence)) {
                // The result is a new LatLng built from the poi, not the fence object, so it
                // carries the poi's coordinates.
                return new LatLng(poi.base_info.lat, poi.base_info.lng);
            }
        }
        return departureFence;
    }
}
