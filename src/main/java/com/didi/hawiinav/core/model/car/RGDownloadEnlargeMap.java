package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGBIDownloadEnlargeMap_t;

/** Reads a crossing enlargement the engine asks to download (RGBIKind_DownloadEnlargeMap). */
public class RGDownloadEnlargeMap {

    public static RGDIEnlargeMap fromRGBIDownloadEnlargeMap(RGBIDownloadEnlargeMap_t map) {
        RGDIEnlargeMap enlargeMap = new RGDIEnlargeMap();
        if (map != null) {
            enlargeMap.arrowPicUrl = RouteGuidanceMissionInfo.wcharToString(map.getArrowPicUrl(), 512);
            enlargeMap.bkPicUrl = RouteGuidanceMissionInfo.wcharToString(map.getBkPicUrl(), 512);
        }
        return enlargeMap;
    }
}
