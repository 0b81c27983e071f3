package com.didi.sdk.util;

import java.util.Set;

public class SPUtils {
    /**
     * Null key returns null. Otherwise it returns the stored long, with 0 as the default.
     */
    public static Object getSpValue(String key) {
        DefaultPreferences defaultPreferences = DefaultPreferences.getInstance();
        Long value = 0L;
        if (key == null) {
            return null;
        }
        if ((Object) value instanceof Set) {
            return defaultPreferences.putStringSet(key, (Set<String>) (Object) value);
        }
        return defaultPreferences.getLong(key, value);
    }
}
