package com.zenvinia.onecar.lorretro.net;

/**
 * Api, res and common hosts end with a slash, but the cmd host does not.
 */
public class LorreTroHost {

    public static String secGuardHost = "https://sec-guard.rider.example";

    public static String getCmdHost() {
        return "https://cmd.rider.example";
    }

    public static String getApiHost() {
        return "https://api.rider.example/";
    }

    public static String getResHost() {
        return "https://res.rider.example/";
    }

    public static String getCommonHost() {
        return "https://common.rider.example/";
    }

    public static String getPasswordHost() {
        return "https://password.rider.example/";
    }
}
