package com.didi.map.core.element;

public class MapLineManager {
    public static Object getLines() { return null; }
}
