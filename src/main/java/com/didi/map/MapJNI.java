package com.didi.map;

public class MapJNI {
}
