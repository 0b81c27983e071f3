package com.didi.map.common.utils;

public class ErrorReporter {
    public static void report(String p0, String p1, String p2, String p3, int p4) { }
}
