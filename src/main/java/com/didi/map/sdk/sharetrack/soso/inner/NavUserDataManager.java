package com.didi.map.sdk.sharetrack.soso.inner;

public class NavUserDataManager {
    public static Object SctxDriverParam;
    public static Object SctxPassengerParam;
    public static Object getInstance() { return null; }
}
