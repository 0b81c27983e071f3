/*
 * Keeps map elements in a concurrent map keyed by a string tag, each entry holding a list of
 * elements plus one optional data object. Writers store either a single element, wrapped in a
 * fresh one-item list, or a caller's non-empty list. Reads look up the entry by tag, then pick an
 * element by index and narrow it to Marker or CollisionMarker when asked. A null tag never reaches
 * the map: lookups return null or false, and writes and removes do nothing.
 */
package com.sdk.address.address.confirm.search.page.map;

import androidx.annotation.Nullable;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapElementCache {
    // 以 tag 为键缓存地图元素及其附带数据
    public final ConcurrentHashMap<String, MapElementInfo> cache = new ConcurrentHashMap<>();

    public void clear() {
        cache.clear();
    }

    public boolean contains(String tag) {
        return tag != null && cache.containsKey(tag);
    }

    public MapElementInfo get(String tag) {
        if (tag != null) {
            return cache.get(tag);
        }
        return null;
    }

    /**
     * Returns a HashMap snapshot, so later puts and removes do not show in the result, though the
     * entry objects themselves are shared with the cache.
     */
    public Map<String, MapElementInfo> getAll() {
        return new HashMap<>(cache);
    }

    /**
     * Hands back the stored list itself, not a copy. An entry whose list is empty yields null, the
     * same as a missing tag.
     */
    public List<IMapElement> getAllElements(String tag) {
        if (tag != null) {
            MapElementInfo info = cache.get(tag);
            if (info != null && info.elements != null && !info.elements.isEmpty()) {
                return info.elements;
            }
        }
        return null;
    }

    /**
     * The key set is a live view of the concurrent map, so it reflects later puts and removes.
     */
    public Set<String> getAllTags() {
        return cache.keySet();
    }

    public CollisionMarker getCollisionMarker(String tag) {
        IMapElement element = getElement(tag);
        if (element instanceof CollisionMarker) {
            return (CollisionMarker) element;
        }
        return null;
    }

    public Object getData(String tag) {
        if (tag != null) {
            MapElementInfo info = cache.get(tag);
            if (info != null) {
                return info.data;
            }
        }
        return null;
    }

    /**
     * Position 0 is the first element, which is the only one for entries stored through the
     * single-element put.
     */
    public IMapElement getElement(String tag) {
        return getElement(tag, 0);
    }

    @Nullable
    public IMapElement getElement(String tag, int posInOverlays) {
        if (tag != null) {
            MapElementInfo info = cache.get(tag);
            // Out-of-range positions return null. For example, with two stored elements, positions
            // 0 and 1 succeed, while 2 or -1 return null.
            if (info != null && info.elements != null && !info.elements.isEmpty() && posInOverlays >= 0 && posInOverlays < info.elements.size()) {
                return info.elements.get(posInOverlays);
            }
        }
        return null;
    }

    public Marker getMarker(String tag) {
        IMapElement element = getElement(tag);
        if (element instanceof Marker) {
            return (Marker) element;
        }
        return null;
    }

    public void put(String tag, IMapElement element) {
        put(tag, element, null);
    }

    /**
     * A null element skips the write and leaves any existing entry under the tag untouched. A
     * non-null one replaces the whole entry, dropping any data stored before.
     */
    public void put(String tag, IMapElement element, Object data) {
        if (tag != null && element != null) {
            List<IMapElement> temp = new ArrayList<>(1);
            temp.add(element);
            cache.put(tag, new MapElementInfo(temp, data));
        }
    }

    public void remove(String tag) {
        if (tag != null) {
            cache.remove(tag);
        }
    }

    /**
     * The list is stored as given, so the caller's later changes to it show through the cache. A
     * null or empty list is not stored and leaves the old entry in place.
     */
    public void put(String tag, List<IMapElement> elements, Object data) {
        if (tag != null && elements != null && !elements.isEmpty()) {
            cache.put(tag, new MapElementInfo(elements, data));
        }
    }

    public CollisionMarker getCollisionMarker(String tag, int posInOverlays) {
        IMapElement element = getElement(tag, posInOverlays);
        if (element instanceof CollisionMarker) {
            return (CollisionMarker) element;
        }
        return null;
    }

    public Marker getMarker(String tag, int posInOverlays) {
        IMapElement element = getElement(tag, posInOverlays);
        if (element instanceof Marker) {
            return (Marker) element;
        }
        return null;
    }

    public int size() {
        return cache.size();
    }
}
