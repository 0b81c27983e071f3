package com.didi.map.core.base.impl;

/**
 * Told when the map's parameters change.
 */
public interface OnMapParamChangedListener {

    void onMapParamChanged(MapParam param);
}
