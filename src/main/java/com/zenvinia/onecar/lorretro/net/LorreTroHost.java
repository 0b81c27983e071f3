package com.zenvinia.onecar.lorretro.net;

/**
 * Api, res and common hosts end with a slash, but the cmd host does not. The system properties
 * kf.rider.api.host, kf.rider.res.host, kf.rider.common.host, kf.rider.password.host and
 * kf.secguard.host set the api, res, common, password and guard hosts.
 */
public class LorreTroHost {

    public static String getSecGuardHost() {
        return System.getProperty("kf.secguard.host", "https://sec-guard.rider.example");
    }

    public static String getCmdHost() {
        return "https://cmd.rider.example";
    }

    public static String getApiHost() {
        return System.getProperty("kf.rider.api.host", "https://api.rider.example/");
    }

    public static String getResHost() {
        return System.getProperty("kf.rider.res.host", "https://res.rider.example/");
    }

    public static String getCommonHost() {
        return System.getProperty("kf.rider.common.host", "https://common.rider.example/");
    }

    public static String getPasswordHost() {
        return System.getProperty("kf.rider.password.host", "https://password.rider.example/");
    }
}
