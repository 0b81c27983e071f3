package com.didi.map.constant;

import com.didi.map.outer.map.DidiMap;

public class MapParamConstant {
    public static final int MAX_TILT = 0;
    public static boolean isDriver;
    public static void init(boolean p0) { }
    public static void setLightNavTrafficColor(DidiMap p0) { }
}
