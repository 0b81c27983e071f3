package com.didi.map.common.utils;

import com.didi.map.core.point.GeoPoint;

public class MathBaseUtil {
    public static boolean isValidPosition(GeoPoint p0) { return false; }
}
