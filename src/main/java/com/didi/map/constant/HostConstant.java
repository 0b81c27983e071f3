package com.didi.map.constant;

public class HostConstant {
    public static final int ISENCRYPT = 0;
    public static String getCONFIG_UPDATE_URL() { return null; }
    public static float getDisplayTrafficUrl() { return 0; }
    public static float getDownMapUrl() { return 0; }
    public static Object getROUTE_SERVER() { return null; }
    public static Object getVersion() { return null; }
}
