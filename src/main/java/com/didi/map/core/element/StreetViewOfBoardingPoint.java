package com.didi.map.core.element;

public class StreetViewOfBoardingPoint {
    public Object getDrawable() { return null; }
    public Object getPicUrl() { return null; }
}
