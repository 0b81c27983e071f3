package com.didi.map.alpha.maps.internal;

public class LableMarkerManager_v3 {
}
