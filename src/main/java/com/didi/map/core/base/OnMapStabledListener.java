package com.didi.map.core.base;

import com.didi.map.core.base.impl.MapParam;

/**
 * Told when the map comes to rest.
 */
public interface OnMapStabledListener {

    void onStable();

    default void onMapParamChanged(MapParam mapParam) {
    }
}
