/*
 * Wraps one CamerParameter, fixed at construction, describing a single map change.
 */
package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.CamerParameter;

/**
 * 描述：表示地图的一次变化
 */
public final class CameraUpdate {

    public final CamerParameter parameter;

    public CameraUpdate(CamerParameter p) {
        parameter = p;
    }
}
