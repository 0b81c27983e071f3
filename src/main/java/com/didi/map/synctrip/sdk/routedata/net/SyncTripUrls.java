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
}
