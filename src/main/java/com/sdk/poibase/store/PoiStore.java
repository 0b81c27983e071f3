/*
 * Keeps key-value pairs in one BaseStore-backed instance, reading and writing through the context
 * given on the first getInstance. getString and getInt turn stored byte arrays and strings into
 * the wanted type and return the caller's default for anything else.
 */
package com.sdk.poibase.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

public class PoiStore extends BaseStore {

    private static volatile PoiStore instance;
    private Context context;

    private static void initInstance(Context context) {
        synchronized(PoiStore.class) {
            // The check inside the lock, together with the volatile field, creates exactly one
            // instance even when threads race; later contexts are ignored.
            if(instance == null) {
                instance = new PoiStore(context);
            }

        }
    }

    public static PoiStore getInstance(Context context) {
        if(instance == null) {
            initInstance(context);
        }

        return instance;
    }

    private PoiStore(Context context) {
        super("didimap");
        this.context = context;
    }

    public final String getString(String key, String defaultString) {
        Object obj = this.getValue(key);
        // Byte arrays are decoded with the platform default charset; null or other types give
        // defaultString.
        return obj instanceof byte[]?new String((byte[])obj): (obj instanceof String?(String)obj:defaultString);
    }

    public final void putString(String key, String value) {
        super.putAndSave(this.context, key, value);
    }

    /** A stored Integer, or the number in a stored string or byte array; defaultValue otherwise. */
    public final int getInt(String key, int defaultValue) {
        Object obj = this.getValue(key);
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        // Example: a stored " 42 " gives 42, "4x" gives defaultValue, and a Long gives
        // defaultValue because it is neither an Integer nor text.
        String text = obj instanceof byte[] ? new String((byte[]) obj) : (obj instanceof String ? (String) obj : null);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public final void putAndSave(String key, Object value) {
        super.putAndSave(this.context, key, value);
    }

    private Object getValue(String key) {
        return super.getInner(this.context, key);
    }

    @Override
    public void remove(String key) {
        super.remove(key);
        super.wipe(key);
    }
}
