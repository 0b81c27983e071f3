package com.didi.map.synctrip.sdk.routedata.net;

/**
 * Both endpoints are constant strings that end in a trailing slash.
 */
public class SyncTripUrls {

    public static String getOrderTrajUrl() {
        return "https://api.example/navi/v1/ordertraj/";
    }

    public static String getPassengerOrderRouteUrl() {
        return "https://api.example/navi/v1/passenger/orderroute/";
    }

    public static String getOraSelectRouteUrl() {
        return "https://api.example/navi/v1/passenger/oraselectroute/";
    }

    public static String getPassengerMultiRouterOraUrl() {
        return "https://api.example/navi/v1/passenger/multirouteora/";
    }
}
