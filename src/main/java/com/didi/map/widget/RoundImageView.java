package com.didi.map.widget;

import android.graphics.Bitmap;

public interface RoundImageView {
    void setImageBitmap(Bitmap p0);
    void setRadius(int p0);
    void setRadius(int p0, boolean p1);
    void setVisibility(int p0);
}
