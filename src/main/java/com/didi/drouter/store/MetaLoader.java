package com.didi.drouter.store;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the router library's generated-registry base: load(map) fills map from key
 * (function class) to the set of metas registered for it. Repeated keys keep every meta.
 */
public abstract class MetaLoader {
    public abstract void load(Map map);

    @SuppressWarnings("unchecked")
    protected void put(Class<?> key, RouterMeta meta, Map map) {
        Set<RouterMeta> set = (Set<RouterMeta>) map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        set.add(meta);
    }
}
