/*
 * Keeps map elements under string keys in a concurrent map, each key holding a MapElementInfo with
 * a list of elements and an optional data object. The put overloads either wrap a single element
 * in a one-item list or store a given list. Both skip null keys and null or empty input. Lookups
 * by key and index return the element or null. The Marker and CollisionMarker getters narrow that
 * result by type and return null when the type does not match.
 */
package com.didi.nav.driving.sdk.base.map;

import androidx.annotation.Nullable;

import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map Element Cache
 */

public class MapElementCache {
    /**
     * Public, so callers may read or change it directly; every method checks for a null key first
     * because ConcurrentHashMap throws on a null key.
     */
    public final ConcurrentHashMap<String, MapElementInfo> elementInfos = new ConcurrentHashMap<>();

    public void clear() {
        elementInfos.clear();
    }

    public boolean contains(String key) {
        return key != null && elementInfos.containsKey(key);
    }

    public MapElementInfo get(String key) {
        return key != null ? elementInfos.get(key) : null;
    }

    public Map<String, MapElementInfo> getAll() {
        // A copy made at call time, so later puts and removes do not show in it, though the
        // MapElementInfo values themselves are shared with the cache.
        return new HashMap<>(elementInfos);
    }

    public List<IMapElement> getAllElements(String key) {
        if (null != key) {
            MapElementInfo mapElementInfo = elementInfos.get(key);
            if (null != mapElementInfo && null != mapElementInfo.elements && !mapElementInfo.elements.isEmpty()) {
                // Returns the list held in the entry rather than a copy; an entry with an empty
                // list comes back as null.
                return mapElementInfo.elements;
            }
        }
        return null;
    }

    public CollisionMarker getCollisionMarker(String key) {
        IMapElement mapElement = getElement(key);
        return mapElement instanceof CollisionMarker ? (CollisionMarker) mapElement : null;
    }

    public Object getData(String key) {
        if (key != null) {
            MapElementInfo info = elementInfos.get(key);
            if (info != null) return info.data;
        }
        return null;
    }

    public IMapElement getElement(String key) {
        return getElement(key, 0);
    }

    public Marker getMarker(String key) {
        IMapElement mapElement = getElement(key);
        return mapElement instanceof Marker ? (Marker) mapElement : null;
    }

    public void put(String key, IMapElement element) {
        put(key, element, null);
    }

    public void put(String key, IMapElement element, Object data) {
        if (key != null && element != null) {
            List<IMapElement> list = new ArrayList<>(1);
            list.add(element);
            // Replaces any entry already stored under this key, including its data.
            elementInfos.put(key, new MapElementInfo(list, data));
        }
    }

    public void put(String key, List<IMapElement> elements, Object data) {
        // A null key, null list or empty list leaves the cache unchanged, so any older entry for
        // the key stays in place.
        if (key != null && elements != null && !elements.isEmpty()) {
            elementInfos.put(key, new MapElementInfo(elements, data));
        }
    }

    public void remove(String key) {
        if (key != null) {
            elementInfos.remove(key);
        }
    }

    public int size() {
        return elementInfos.size();
    }

    @Nullable
    public IMapElement getElement(String key, int index) {
        if (key != null) {
            MapElementInfo info = elementInfos.get(key);
            if (info != null) {
                List<IMapElement> elements = info.elements;
                if (elements != null && !elements.isEmpty()) {
                    // For a list of two elements, index 1 returns the second element, while index
                    // 2 or -1 returns null.
                    if (index >= 0 && index < info.elements.size()) {
                        return info.elements.get(index);
                    }
                }
            }
        }
        return null;
    }

    public CollisionMarker getCollisionMarker(String key, int index) {
        IMapElement mapElement = getElement(key, index);
        return mapElement instanceof CollisionMarker ? (CollisionMarker) mapElement : null;
    }

    public Marker getMarker(String key, int index) {
        IMapElement mapElement = getElement(key, index);
        return mapElement instanceof Marker ? (Marker) mapElement : null;
    }
}
