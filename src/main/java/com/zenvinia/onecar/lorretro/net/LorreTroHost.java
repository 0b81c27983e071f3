package com.zenvinia.onecar.lorretro.net;

/**
 * Api, res and common hosts end with a slash, but the cmd host does not. The system properties
 * kf.rider.api.host and kf.rider.res.host set the api and res hosts.
 */
public class LorreTroHost {

    public static String secGuardHost = "https://sec-guard.rider.example";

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
        return "https://common.rider.example/";
    }

    public static String getPasswordHost() {
        return "https://password.rider.example/";
    }
}
