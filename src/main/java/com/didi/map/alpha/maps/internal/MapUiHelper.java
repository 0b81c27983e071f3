package com.didi.map.alpha.maps.internal;

import android.content.Context;

public class MapUiHelper {
    public static Object dpToPx(Context p0, float p1) { return null; }
}
