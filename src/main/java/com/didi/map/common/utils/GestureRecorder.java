package com.didi.map.common.utils;

public class GestureRecorder {
    public static void markMove(boolean p0) { }
    public static void markMultiTouch(boolean p0) { }
    public static void markZoomIn(boolean p0) { }
    public static void markZoomOut(boolean p0) { }
}
