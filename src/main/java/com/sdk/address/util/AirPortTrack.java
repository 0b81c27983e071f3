/*
 * Sends two analytics events through Omega for the airport terminal page, each carrying the page
 * URL under "terminal".
 */
package com.sdk.address.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class AirPortTrack {

    public static void trackAirportConfirmCk(String webviewUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("terminal", webviewUrl);
        Omega.trackEvent("wyc_toplane_terminalsure_ck", map);
    }

    public static void trackAirportCloseCk(boolean webViewClose, String webViewUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("terminal", webViewUrl);
        // ck_type records which close path fired: "1" when webViewClose is true, otherwise "2".
        map.put("ck_type", webViewClose ? "1" : "2");
        Omega.trackEvent("wyc_toplane_terminalclose_ck", map);
    }
}
