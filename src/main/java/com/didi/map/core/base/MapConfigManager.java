package com.didi.map.core.base;

public class MapConfigManager {
    public static Object getInstance() { return null; }
}
