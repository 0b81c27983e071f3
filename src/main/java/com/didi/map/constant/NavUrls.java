package com.didi.map.constant;

public class NavUrls {
    public static final int DYNAMIC_LAYER_URL = 0;
    public static Object DiDiDolphinUrl;
    public static Object DiDiDolphinUrlForBasic;
    public static String DiDiNewVecEnlargeUrl;
    public static String DiDiNewVecEnlargeUrlV4;
    public static String DiDiVecEnlargeUrl;
    public static Object DiDi_Driver_DolphinUrl;
    public static Object DiDi_Driver_DolphinUrlForBasic;
    public static String DidiPassengerRouteUrl;

    /** The passenger route search's URL (RoutePlanner): DidiPassengerRouteUrl once set, else on the "kf.navi.host" server (read on each use). */
    public static String getPassengerRouteUrl() {
        return DidiPassengerRouteUrl != null ? DidiPassengerRouteUrl
                : System.getProperty("kf.navi.host", "https://map-api.example") + "/navi/v1/passenger/didiroute/";
    }
    public static Object DidiSelfDriveForHotMapUrl;
    public static Object DidiSelfDriveUrl;
    public static Object TrafficMapUrl;
    public static Object onlineRouteUrl;
    public static Object orderRouteUrl;
    public static int routeUrl;
}
