/*
 * Singleton key-value store on BaseStore under a fixed id that keeps every value as a string.
 * Typed getters read the raw entry, turn a byte array or string into text and parse it, and fall
 * back to the default when the entry is missing or does not parse. Typed setters write the value's
 * string form, and the JSON helpers add object and list conversion on the same string entries. The
 * context captured at first creation is passed to every read and write.
 */
package com.sdk.poibase.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

import java.util.List;

public class AddressPoiStore extends BaseStore {
    public static final String ID = "didimap_address";
    public static volatile AddressPoiStore instance;
    public Context context;

    public AddressPoiStore(String id) {
        super(id);
    }

    public static AddressPoiStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AddressPoiStore.class) {
                if (instance == null) {
                    AddressPoiStore store = new AddressPoiStore(ID);
                    // Only the first caller's context is kept; later getInstance calls ignore
                    // theirs, and a null first context is passed on to every later read and write.
                    store.context = context;
                    instance = store;
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The default is passed in as text so a missing key parses back to it; e.g. a missing key
        // with default 7 yields "7" and then 7.
        String value = getString(key, defaultValue + "");
        try {
            // Boolean.valueOf does not throw: "true" in any letter case gives true, and every
            // other string, including malformed ones, gives false.
            return Boolean.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, defaultValue + "");
        try {
            // A non-numeric or out-of-range string raises NumberFormatException, which is caught
            // here to return the default.
            return Integer.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, defaultValue + "");
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        Object value = getInner(key);

        if (value instanceof byte[]) {
            // Byte arrays are decoded with the platform default charset.
            return new String((byte[]) value);
        }

        // Any other stored type, or no entry at all, counts as absent.
        if (!(value instanceof String)) {
            return defaultValue;
        }

        return (String) value;
    }

    public void putAndSave(String key, boolean value) {
        super.putAndSave(context, key, value + "");
    }

    public void putAndSave(String key, int value) {
        super.putAndSave(context, key, value + "");
    }

    public void putAndSave(String key, long value) {
        super.putAndSave(context, key, value + "");
    }

    public void putAndSave(String key, String value) {
        super.putAndSave(context, key, value);
    }

    public Object getInner(String key) {
        return super.getInner(context, key);
    }

    @Override
    public void remove(String key) {
        // Drops the entry from this store and also calls wipe for the same key.
        super.remove(key);
        super.wipe(key);
    }

    public <T> T getJsonObj(String key, Class<T> classOfT) {
        String json = getString(key, null);
        // A missing entry returns null without invoking the JSON parser.
        if (json == null) {
            return null;
        }

        return JsonUtil.objectFromJson(json, classOfT);
    }

    public void putJsonObj(String key, Object obj) {
        // A null object leaves any existing entry unchanged rather than clearing it.
        if (obj == null) {
            return;
        }

        // Calls the inherited context-taking putAndSave directly with the captured context.
        putAndSave(context, key, JsonUtil.jsonFromObject(obj));
    }

    public <T> List<T> getList(String key, Class<T> classOfT) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }

        return JsonUtil.jsonToList(json, classOfT);
    }

}
