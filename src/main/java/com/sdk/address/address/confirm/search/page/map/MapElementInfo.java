/*
 * Pairs a list of map elements with one arbitrary data object as a cache entry. It counts as empty
 * when the list is null or has no items.
 */
package com.sdk.address.address.confirm.search.page.map;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

public class MapElementInfo {
    public List<IMapElement> elements;
    public Object data;

    public MapElementInfo(List<IMapElement> elements, Object data) {
        this.elements = elements;
        this.data = data;
    }

    public boolean isEmpty() {
        return elements == null || elements.isEmpty();
    }
}
