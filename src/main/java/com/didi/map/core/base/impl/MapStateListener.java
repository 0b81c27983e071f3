package com.didi.map.core.base.impl;

/**
 * Told when the map's state changes.
 */
public interface MapStateListener {

    void onMapParamChanged(MapParam param);
}
