package com.didi.map.core.base.impl;

/**
 * Told when the map's parameters change.
 */
public interface MapParamListener {

    void onMapParamChanged(MapParam mapParam);

    default void onStable() {
    }
}
