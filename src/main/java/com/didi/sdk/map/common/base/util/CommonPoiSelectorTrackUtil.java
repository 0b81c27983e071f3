/*
 * Sends fixed-name Omega analytics events for the scan-QR change-start entry: one for a click and
 * one for a show. A third event marks the toast after a scan, with result 1 for a valid result, 0
 * otherwise, and from set to changestart.
 */
package com.didi.sdk.map.common.base.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class CommonPoiSelectorTrackUtil {


    public static void trackScanQREnterClickEvent() {
        Omega.trackEvent("wyc_zhulaostation_saoma_changestart_ck");
    }

    public static void trackScanQREnterShowEvent() {
        Omega.trackEvent("wyc_zhulaostation_saoma_changestart_sw");
    }


    public static void trackScanQRModifyDeparture(boolean isResultValid) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", isResultValid ? 1 : 0);
        map.put("from", "changestart");
        Omega.trackEvent("wyc_zhulaostation_saoma_toast_sw",map);
    }
}
