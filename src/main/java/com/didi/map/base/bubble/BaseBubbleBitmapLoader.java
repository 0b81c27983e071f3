package com.didi.map.base.bubble;

public class BaseBubbleBitmapLoader {
    public Object getBitmapWH(String p0) { return null; }
    public int getDip2Px(int p0) { return 0; }
}
