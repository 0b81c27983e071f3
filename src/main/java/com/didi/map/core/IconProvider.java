package com.didi.map.core;

public class IconProvider {
    public Object getBitmap(String p0) { return null; }
}
