package com.lorretro.djcar.business.common.map.helper;

import java.util.HashMap;

/**
 * Stands in for the missing helper that builds a tracking-parameter map from key/value pairs.
 */
public final class ParamMapHelper {

    private ParamMapHelper() {
    }

    /** A new map of the given pairs: key1, value1, key2, value2, ... (an odd last key is skipped). */
    public static HashMap<String, Object> of(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }
}
