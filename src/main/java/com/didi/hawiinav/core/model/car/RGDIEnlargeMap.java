package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGDIEnlargeMap_t;

/** A crossing enlargement the engine shows: the URLs of its arrow and background pictures. */
public class RGDIEnlargeMap {
    public String arrowPicUrl;
    public String bkPicUrl;

    public static RGDIEnlargeMap fromSwigEnlargeMap(RGDIEnlargeMap_t map) {
        RGDIEnlargeMap enlargeMap = new RGDIEnlargeMap();
        if (map != null) {
            enlargeMap.arrowPicUrl = RouteGuidanceMissionInfo.wcharToString(map.getArrowPicUrl(), 512);
            enlargeMap.bkPicUrl = RouteGuidanceMissionInfo.wcharToString(map.getBkPicUrl(), 512);
        }
        return enlargeMap;
    }
}
