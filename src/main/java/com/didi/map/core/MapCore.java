package com.didi.map.core;

public class MapCore {
}
