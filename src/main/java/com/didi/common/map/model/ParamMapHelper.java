package com.didi.common.map.model;

import java.util.Map;

/** Fills request parameter maps two entries at a time. */
public final class ParamMapHelper {
    private ParamMapHelper() {
    }

    /** Puts key1 to number and key2 to text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putIntAndString(int number, Map map, String key1, String key2, String text) {
        map.put(key1, number);
        map.put(key2, text);
    }

    /** Puts key1 to value and key2 to number. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putValueAndInt(Map map, String key1, Object value, int number, String key2) {
        map.put(key1, value);
        map.put(key2, number);
    }
}
