/*
 * Wraps a ReadableMap so that its typed getters return defaults instead of failing when a key is
 * absent. Each such getter checks hasKey first and falls back to false, 0, an empty string or
 * null. The remaining methods pass straight through to the wrapped map.
 */
package com.didi.map.turo.mapflowview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SafeReadableMap {

    /**
     * Public, so callers can reach the raw map. The wrapper keeps no state of its own, and a null
     * map makes every method throw.
     */
    public final ReadableMap map;

    public SafeReadableMap(ReadableMap map) {
        this.map = map;
    }

    public boolean hasKey(@NonNull String name) {
        return map.hasKey(name);
    }


    public boolean isNull(@NonNull String name) {
        return map.isNull(name);
    }

    public boolean getBoolean(@NonNull String name) {
        // hasKey is true for a key that holds null, so a present null or a value of the wrong type
        // still reaches the underlying getter and can throw.
        if (map.hasKey(name)) {
            return map.getBoolean(name);
        }
        return false;
    }

    public double getDouble(@NonNull String name) {
        if (map.hasKey(name)) {
            return map.getDouble(name);
        }
        return 0;
    }


    /**
     * A missing key gives 0, which cannot be told apart from a stored 0. Check hasKey when the
     * difference matters.
     */
    public int getInt(@NonNull String name) {
        if (map.hasKey(name)) {
            return map.getInt(name);
        }
        return 0;
    }


    public @Nullable String getString(@NonNull String name) {
        if (map.hasKey(name)) {
            return map.getString(name);
        }
        // A missing key gives an empty string, yet a key that is present with a null value can
        // still return null, hence the Nullable mark.
        return "";
    }


    public @Nullable ReadableArray getArray(@NonNull String name) {
        if (map.hasKey(name)) {
            return map.getArray(name);
        }
        return null;
    }


    public @Nullable ReadableMap getMap(@NonNull String name) {
        if (map.hasKey(name)) {
            return map.getMap(name);
        }
        return null;
    }

    public @NonNull ReadableMapKeySetIterator keySetIterator() {
        return map.keySetIterator();
    }


    public @NonNull HashMap<String, Object> toHashMap() {
        return map.toHashMap();
    }


    /**
     * Unlike the getters above, getDynamic and getType do no hasKey check, so a missing key is
     * left to the wrapped map to handle.
     */
    public @NonNull Dynamic getDynamic(@NonNull String name) {
        return map.getDynamic(name);
    }


    public @NonNull ReadableType getType(@NonNull String name) {
        return map.getType(name);
    }

    public @NonNull Iterator<Map.Entry<String, Object>> getEntryIterator() {
        return map.getEntryIterator();
    }
}
