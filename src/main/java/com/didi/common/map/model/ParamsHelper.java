package com.didi.common.map.model;

import java.util.Map;

/** Fills report parameter maps two entries at a time. */
public final class ParamsHelper {
    private ParamsHelper() {
    }

    /** Puts key1 to text and key2 to number. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putStringAndInt(Map map, String key1, String text, int number, String key2) {
        map.put(key1, text);
        map.put(key2, number);
    }
}
