/*
 * Holds endpoint URLs for routes and traffic, each formed by prefixing one base address to a path.
 * baseUrl is declared first, so it is set before the static finals that read it during class
 * initialization.
 */
package com.didi.map.hawaii;

public class DidiSCTXUrls {

    private static String baseUrl = "https://map-api.example";

    /**
     * 司机路线url
     */
    public static final String driverRouteUrl = buildUrl("/navi/v1/driver/orderroute/");


    public static final String consistencyRouteUrl = buildUrl("/navi/v1/driver/orderroute/consistency/");

    /**
     * 乘客路线url
     */
    public static final String passengerRouteUrl = buildUrl("/navi/v1/passenger/orderroute/");

    /**
     * 路况图相关url
     */
    public static final String trafficUrl = buildUrl("/navi/v1/traffic/");

    public static final String routeRequestUrl = buildUrl("/navi/v1/driver/didiroute/");

    private static String buildUrl(String url) {
        return baseUrl + url;
    }

    /**
     * 路况请求地址
     */
    public static String getTrafficRouteUrl() {
        return buildUrl("/navi/v1/traffic/");
    }

    /**
     * The base address alone, with no path.
     */
    public static final String defaultNaviUrl = baseUrl;

}
