package com.didi.map.alpha.maps.internal;

import android.content.Context;

public class DisplayUtils {
    public static Object a(Context p0, int p1) { return null; }
    public static Object dip2px(Context p0, float p1) { return null; }
}
