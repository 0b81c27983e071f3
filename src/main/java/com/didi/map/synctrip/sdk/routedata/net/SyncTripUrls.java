package com.didi.map.synctrip.sdk.routedata.net;

/**
 * The endpoints of the route service, each ending in a trailing slash. The host comes from the
 * setting {@code kf.link.url}, which the link API of the same service reads too.
 */
public class SyncTripUrls {

    /** The route service host without a trailing slash. */
    public static String host() {
        String host = System.getProperty("kf.link.url", "https://api.example");
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String getOrderTrajUrl() {
        return host() + "/navi/v1/ordertraj/";
    }

    public static String getPassengerOrderRouteUrl() {
        return host() + "/navi/v1/passenger/orderroute/";
    }

    public static String getOraSelectRouteUrl() {
        return host() + "/navi/v1/passenger/oraselectroute/";
    }

    public static String getPassengerMultiRouterOraUrl() {
        return host() + "/navi/v1/passenger/multirouteora/";
    }
}
