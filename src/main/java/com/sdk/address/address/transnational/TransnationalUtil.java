/*
 * Treats a POI as transnational only when its base info's coordinate type is wgs84, in any letter
 * case. A null POI or null base info gives false.
 */
package com.sdk.address.address.transnational;

import com.sdk.poibase.model.RpcPoi;

public class TransnationalUtil {

    public static boolean isPoiTransnational(RpcPoi poi) {
        return poi != null
            && poi.base_info != null
            && "wgs84".equalsIgnoreCase(poi.base_info.coordinate_type);
    }
}
