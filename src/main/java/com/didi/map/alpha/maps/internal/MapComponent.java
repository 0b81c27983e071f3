package com.didi.map.alpha.maps.internal;

public interface MapComponent {
}
