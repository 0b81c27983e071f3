package com.didi.map.sdk.maprouter.global;

public class PlatInfo {
    public static Object getInstance() { return null; }
}
