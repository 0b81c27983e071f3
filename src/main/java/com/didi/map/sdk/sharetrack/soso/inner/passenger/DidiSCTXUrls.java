/*
 * Builds the map service endpoints for order routes, traffic and driver routes. The public
 * constants are fixed when the class loads, by appending paths to the production base address.
 * getTrafficUrl instead builds its address on each call through buildUrl, which swaps in a test
 * host when a remote debug toggle is on.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.text.TextUtils;

import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.apollo.sdk.IToggle;

public class DidiSCTXUrls {

    private static String baseUrl = "https://map-api.example";

    public static final String driverOrderRouteUrl = baseUrl + "/navi/v1/driver/orderroute/";
    public static final String driverConsistencyRouteUrl = baseUrl + "/navi/v1/driver/orderroute/consistency/";
    public static final String passengerOrderRouteUrl = baseUrl + "/navi/v1/passenger/orderroute/";
    public static final String trafficUrl = baseUrl + "/navi/v1/traffic/";
    public static final String driverDidiRouteUrl = baseUrl + "/navi/v1/driver/didiroute/";
    public static final String navigationUrl = NavigationGlobal.getVersion();
    /**
     * With the debug toggle on, the test host replaces the base, and a non-empty ip from the
     * toggle is inserted as a path segment: ip x gives test host, then /x, then the path;
     * otherwise the base address is used as is.
     */
    private static String buildUrl(String path) {
        String result;
        String basieURL = baseUrl;
        IToggle toggle = HawaiiApolloTools.getDebugUrlToggle();
        if (null != toggle && toggle.isEnabled()) {
            String ip = HawaiiApolloTools.getTestUrlIp(toggle);
            basieURL = "https://testapi.map.example";
            if (TextUtils.isEmpty(ip)) {
                result = basieURL + path;
            } else {
                ip = basieURL + "/" + ip;
                result = ip + path;
            }
        } else {
            result = basieURL + path;
        }

        return result;
    }

    public static String getTrafficUrl() {
        return buildUrl("/navi/v1/traffic/");
    }
}
