package com.didi.common.map.model;

import java.util.Map;

/** Fills report parameter maps two entries at a time. */
public final class MapUtils {
    private MapUtils() {
    }

    /** Puts key1 to value1 and key2 to value2. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putPair(Map map, String key1, Object value1, Object value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }

    /** Puts key to value and gives back result, for the caller's next entry. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object putAndGet(Object value, Map map, String key, Object result) {
        map.put(key, value);
        return result;
    }
}
