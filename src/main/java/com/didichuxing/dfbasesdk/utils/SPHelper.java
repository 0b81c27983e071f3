package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/** A SharedPreferences file with chained puts: {@code put(k, v).apply()}. */
public class SPHelper {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SPHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    @SuppressWarnings("unchecked")
    public SPHelper put(String key, Object value) {
        SharedPreferences.Editor e = editor();
        if (value == null) {
            e.remove(key);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            e.putStringSet(key, (Set<String>) value);
        } else {
            e.putString(key, String.valueOf(value));
        }
        return this;
    }

    /** The stored value of the default's type, or the default. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        try {
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));
            } else if (defaultValue instanceof Set) {
                return (T) prefs.getStringSet(key, (Set<String>) defaultValue);
            } else if (defaultValue instanceof String || defaultValue == null) {
                return (T) prefs.getString(key, (String) defaultValue);
            }
        } catch (ClassCastException ignored) {
        }
        return defaultValue;
    }

    public SPHelper remove(String key) {
        editor().remove(key);
        return this;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }
}
