package com.didi.map.common.utils;

public class EventReporter {
    public static Object report(String p0, String p1, String p2, String p3, int p4) { return null; }
}
