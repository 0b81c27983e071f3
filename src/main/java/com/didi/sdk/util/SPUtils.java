/*
 * Key-value helpers over two stores: getSpValue reads a long from the DefaultPreferences
 * singleton, while put and get use a private preferences file named share_data. put picks the
 * setter from the value's runtime type and get picks the getter from the default's type. A key
 * must therefore be read with a default of the type it was stored as.
 */
package com.didi.sdk.util;

import java.util.Set;

public class SPUtils {
    public static Object getSpValue(String key) {
        DefaultPreferences defaultPreferences = DefaultPreferences.getInstance();
        Long value = 0L;
        // A null key yields null; otherwise the stored long comes back boxed, or 0 when absent,
        // which needs DefaultPreferences.init to have run.
        if (key == null) {
            return null;
        }
        if ((Object) value instanceof Set) {
            return defaultPreferences.putStringSet(key, (Set<String>) (Object) value);
        }
        return defaultPreferences.getLong(key, value);
    }
    private static final String FILE_NAME = "share_data";

    private static android.content.SharedPreferences prefs(android.content.Context context) {
        return com.didi.sdk.apm.SystemUtils.getSharedPreferences(context, FILE_NAME, android.content.Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Boolean, Float or Long (anything else as its string form). */
    public static void put(android.content.Context context, String key, Object value) {
        android.content.SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text; a Double 1.5
            // becomes "1.5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads the value of key with the type of defaultValue; defaultValue when absent. */
    public static Object get(android.content.Context context, String key, Object defaultValue) {
        android.content.SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Mismatched types throw from SharedPreferences: after put(ctx, "n", 5) stores an int,
        // get(ctx, "n", 5L) takes the long branch and throws ClassCastException.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
