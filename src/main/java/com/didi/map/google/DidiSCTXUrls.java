/*
 * Picks the order-route endpoint from a business category, the driver or passenger side and a
 * debug flag, and keeps a few URL constants built once at class load.
 */
package com.didi.map.google;

import android.util.Log;

public class DidiSCTXUrls {
    private static String baseHost = "https://staging.example";
    //取单路线
    public static final String driverOrderRouteUrl = baseHost + "/navi/v1/driver/orderroute/global/";
    public static final String passengerOrderRouteUrl = baseHost + "/navi/v1/passenger/orderroute/global/";
    /**
     * Computed once, when the class is first loaded, from Global's default parameters.
     */
    public static final String defaultParams = Global.getDefaultParams();


    public static String getOrderRouteUrl(BizCategory bizCategory, boolean isDriver, boolean isEnvDebug) {
        String url = "";
        // The null check matters because a switch on a null enum throws NullPointerException; a
        // null category returns the empty string.
        if (null != bizCategory) {
            switch (bizCategory) {
                // For GLOBAL, debug yields an empty string, and only the release branch has a
                // host.
                case GLOBAL:
                    if (isDriver) {
                        url = isEnvDebug ? "" : "https://routes-intl.example/navi/v1/driver/orderroute/";
                    } else {
                        url = isEnvDebug ? "" : "https://routes-intl.example/navi/v1/passenger/orderroute/";
                    }
                    break;
                // JAPAN and AUSTRALIA map the same way: debug goes to a staging host and release
                // to the international host.
                case JAPAN:
                    if (isDriver) {
                        url = isEnvDebug ? "http://staging.example/" + "100.90.163.21:10000" + "/navi/v1/driver/orderroute/" : "https://routes-intl.example/navi/v1/driver/orderroute/";
                    } else {
                        url = isEnvDebug ? "http://staging.example/" + "100.90.163.21:10000" + "/navi/v1/passenger/orderroute/" : "https://routes-intl.example/navi/v1/passenger/orderroute/";
                    }
                    break;
                case AUSTRALIA:
                    if (isDriver) {
                        url = isEnvDebug ? "http://staging.example/" + "100.90.163.21:10000" + "/navi/v1/driver/orderroute/" : "https://routes-intl.example/navi/v1/driver/orderroute/";
                    } else {
                        url = isEnvDebug ? "http://staging.example/" + "100.90.163.21:10000" + "/navi/v1/passenger/orderroute/" : "https://routes-intl.example/navi/v1/passenger/orderroute/";
                    }
                    break;
                // BRAZIL and any other category ignore isEnvDebug and always use the main host.
                case BRAZIL:
                default:
                    url = isDriver ? "https://routes-main.example/navi/v1/driver/orderroute/" : "https://routes-main.example/navi/v1/passenger/orderroute/";
                    break;
            }
        }
        Log.d("gsctx", "getOrderRouteUrl bizCategory=" + bizCategory + " isDriver=" + isDriver + " isEnvDebug=" + isEnvDebug + " url=" + url);
        return url;
    }
}
