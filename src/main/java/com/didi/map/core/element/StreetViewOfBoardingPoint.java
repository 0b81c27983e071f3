package com.didi.map.core.element;

import android.graphics.drawable.Drawable;

/** The street view picture of the boarding point the navigation shows: its url and the picture. */
public class StreetViewOfBoardingPoint {
    private final String picUrl;
    private final Drawable drawable;

    public StreetViewOfBoardingPoint(String picUrl, Drawable drawable) {
        this.picUrl = picUrl;
        this.drawable = drawable;
    }

    public Drawable getDrawable() { return drawable; }
    public String getPicUrl() { return picUrl; }
}
