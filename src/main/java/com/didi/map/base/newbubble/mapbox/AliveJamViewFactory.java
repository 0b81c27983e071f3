package com.didi.map.base.newbubble.mapbox;

import android.content.Context;
import android.graphics.Bitmap;

public class AliveJamViewFactory {
    public static Object genBitmapDescriptor(Context p0, Bitmap p1, int p2) { return null; }
}
