package com.didi.map.outer.map;

/** Called with the DidiMap once a MapView has built it. */
public interface OnMapReadyCallback {
    void onMapReady(DidiMap map);
}
