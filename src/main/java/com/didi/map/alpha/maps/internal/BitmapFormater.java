package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapFormater {
    public Bitmap getBitmap(Context p0) { return null; }
    public void setBitmap(Bitmap p0) { }
}
