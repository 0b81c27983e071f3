package com.didi.map.alpha.adapt;

public class GLOverlay2WithInfoWindow {
}
