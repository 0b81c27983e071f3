/*
 * Holds the Base64-encoded safety host and the relative endpoint paths that the AppService
 * annotations reference. Only RetrofitWrapperNode.createSafeApi decodes the host.
 */
package com.dalterio.sdk.safetyguard.net;

public class ServerConstants {

    public static final class Host {
        /**
         * 基地址进行base64解码使用
         */
        public static final String HOST_SAFETY = "aHR0cHM6L2NvbW1vbi5ob25neWliby5jb20uY24=";
    }

    public static final class ApiPath {

        public static final String API_GUARD_SAFETY_GUARD_PATH_CONFIG = "/api/guard/psg/v2/getShieldStatus";

        public static final String API_GUARD_DASHBOARD_PATH_CONFIG = "/api/guard/dashboardConfig";

        public static final String API_GUARD_SAFETY_GUARD_PATH_DRIVER = "/api/driverGuard/getShieldInfo";

        /**
         * This is the only path under /safe rather than /api, and the presenter's report methods
         * reach it through the safety client.
         */
        public static final String API_GUARD_SAFETY_GUARD_DRUNK_PASSENGER = "/safe/securityStrategyBoard/reportPassengerDrunkByPassenger";

        public static final String API_GUARD_SAFETY_GUARD_PSG_REPORT = "/api/guard/report/passengerReport";
    }

}
