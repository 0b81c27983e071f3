package com.didi.nav.driving.sdk.base.map;

import com.didi.map.outer.model.IMapElement;

import java.util.List;

/**
 * The map elements MapElementCache keeps under one key, with the caller's data.
 */
public class MapElementInfo {

    public final List<IMapElement> elements;

    public Object data;

    public MapElementInfo(List<IMapElement> elements, Object data) {
        this.elements = elements;
        this.data = data;
    }
}
