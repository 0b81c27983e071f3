package com.didichuxing.dfbasesdk.logupload2;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record of the safety SDKs: who sent it (app, device, sdk) and what happened (eventId,
 * eventDetail and extra as JSON text). Fields left null are not sent.
 */
public class LogReportParams {

    public String bizCode;
    public String sessionId;
    public String token;
    public String greatId;
    public String eventId;
    public String eventDetail;
    public String extra;
    public String sdkVer;
    public String sdkVersion;
    public String appPac;
    public String pkgName;
    public String clientOS;
    public String appVer;
    public String appVersion;
    public String model;
    public String brand;
    public String userAgent;
    public String ddfp;
    public String cpu;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        put(map, "bizCode", bizCode);
        put(map, "sessionId", sessionId);
        put(map, "token", token);
        put(map, "greatId", greatId);
        put(map, "eventId", eventId);
        put(map, "eventDetail", eventDetail);
        put(map, "extra", extra);
        put(map, "sdkVer", sdkVer);
        put(map, "sdkVersion", sdkVersion);
        put(map, "appPac", appPac);
        put(map, "pkgName", pkgName);
        put(map, "clientOS", clientOS);
        put(map, "appVer", appVer);
        put(map, "appVersion", appVersion);
        put(map, "model", model);
        put(map, "brand", brand);
        put(map, "userAgent", userAgent);
        put(map, "ddfp", ddfp);
        put(map, "cpu", cpu);
        return map;
    }

    private static void put(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
