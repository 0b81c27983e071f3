package com.didi.hawiinav.common.utils;

/**
 * Trip values that navigation tracking events carry besides their own parameters: order, trip,
 * driver and passenger ids, the page the navigation was opened from, the screen orientation and
 * the navigation type. The business side sets them when a trip starts; unset values are empty.
 */
public final class OmegaExtParams {

    private static volatile String orderId = "";
    private static volatile String tripId = "";
    private static volatile String driverId = "";
    private static volatile String passengerId = "";
    private static volatile String sourcePage = "";
    private static volatile String screenOrientation = "";
    private static volatile String navigationType = "";

    private OmegaExtParams() {
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        OmegaExtParams.orderId = orderId == null ? "" : orderId;
    }

    public static String getTripId() {
        return tripId;
    }

    public static void setTripId(String tripId) {
        OmegaExtParams.tripId = tripId == null ? "" : tripId;
    }

    public static String getDriverId() {
        return driverId;
    }

    public static void setDriverId(String driverId) {
        OmegaExtParams.driverId = driverId == null ? "" : driverId;
    }

    public static String getPassengerId() {
        return passengerId;
    }

    public static void setPassengerId(String passengerId) {
        OmegaExtParams.passengerId = passengerId == null ? "" : passengerId;
    }

    public static String getSourcePage() {
        return sourcePage;
    }

    public static void setSourcePage(String sourcePage) {
        OmegaExtParams.sourcePage = sourcePage == null ? "" : sourcePage;
    }

    public static String getScreenOrientation() {
        return screenOrientation;
    }

    public static void setScreenOrientation(String screenOrientation) {
        OmegaExtParams.screenOrientation = screenOrientation == null ? "" : screenOrientation;
    }

    public static String getNavigationType() {
        return navigationType;
    }

    public static void setNavigationType(String navigationType) {
        OmegaExtParams.navigationType = navigationType == null ? "" : navigationType;
    }
}
