/*
 * Shared connection settings: a mutable static token and uid, both "NONE" until assigned, the
 * meeting server URL, and the IoT host and product key. It also builds per-device IoT paths; for
 * example, buildGetPath("dev1") gives "/YOUR_PRODUCT_KEY/dev1/get".
 */
package com.didi.it.vc.Ayra.consts;

public class Constants {

    public static String token = "NONE";
    public static String uid = "NONE";
    public static String serverUrl = "http://203.0.113.1:8088/ayrameeting";

    public static String buildGetPath(String deviceName) {
        return String.format("/%s/%s/get", Constants.getProductKey(), deviceName);
    }

    public static String buildUpdatePath(String deviceName) {
        return String.format("/%s/%s/update", Constants.getProductKey(), deviceName);
    }

    public static String getProductKey() {
        return "YOUR_PRODUCT_KEY";
    }

    public static String getIotHost() {
        return "iothub.example";
    }
}
