/*
 * Reads and writes typed settings keyed by a config's name, and keeps a string copy of every value
 * it has read or written in an in-memory map. Each getter checks that map first. Only on a miss
 * does it read the preferences with the config's default, then cache the result. Each setter
 * updates the map before writing through the preferences editor. Change listeners sit in a list
 * that is locked on itself for every add, every remove and the subclass's notification pass.
 */
package com.zenvinia.sdk.sidebar.configer;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SharedPrefercencesHelper {

    /**
     * 配置缓存内容，key为配置名，value为字符串形式的配置值
     */
    public ConcurrentHashMap cache;

    /**
     * Backing store. It starts null, as do the cache and the listener list, so all three must be
     * assigned before any getter, setter or listener call.
     */
    public SharedPreferences preferences;

    public ArrayList listeners; // 增加监听

    /**
     * 读取布尔配置，"1"表示开启
     *
     * @param config
     * @return
     */
    public final boolean getBooleanValue(SideBarConfiger config) {
        // Booleans are cached as "1" or "0". A cached entry wins over the store and is compared
        // with "1" ignoring case, so any other text reads as false.
        if (cache.containsKey(config.getName())) {
            return "1".equalsIgnoreCase((String) cache.get(config.getName()));
        }
        boolean ret = false;
        try {
            // The default is true only when the default string is exactly "1". If the read throws,
            // for example because a non-boolean is stored under the key, ret stays false and false
            // is cached.
            ret = preferences.getBoolean(config.getName(), "1".equals(config.getDefaultValue()));
        } catch (Exception e) {}
        cache.put(config.getName(), ret ? "1" : "0");

        return ret;
    }
    
    /**
     * The cache is updated first so later getters see the new value at once. apply() then updates
     * the preferences in memory and writes to disk in the background.
     */
    public final void putIntValue(SideBarConfiger config , int value) {
        cache.put(config.getName(), String.valueOf(value));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(config.getName(), value);
        editor.apply();
    }
    
    /**
     * Lookup order is cache, then store, then default. Default "5" with nothing stored returns 5
     * and caches "5". An empty or unparseable default falls back to 0, and a failed store read
     * keeps the parsed default.
     */
    public final int getIntValue(SideBarConfiger config){
        if(cache.containsKey(config.getName())) {
            return Integer.parseInt((String) cache.get(config.getName()));
        }
        int defaultValue = 0;
        try {
            String defValue = config.getDefaultValue();
            defaultValue = Integer.parseInt(TextUtils.isEmpty(defValue)?"0":defValue);
        } catch (Exception e) {
        }
        
        try {
            defaultValue = preferences.getInt(config.getName(), defaultValue);
        } catch (Exception e) {
        }
        
        cache.put(config.getName(),String.valueOf(defaultValue));
        return defaultValue;
    }
    
    /**
     * Returns the stored string or the config's default. If the read throws, the empty string is
     * returned and cached.
     */
    public final String getStringValue(SideBarConfiger config){
        if(cache.containsKey(config.getName())) {
            return (String) cache.get(config.getName());
        }
        String defaultValue = "";
        try {
            defaultValue = preferences.getString(config.getName(), config.getDefaultValue());
        } catch (Exception e) {
        }
        cache.put(config.getName(),defaultValue);
        return defaultValue;
    }

    public final boolean getBoolean(SideBarConfiger config) {
        return getBooleanValue(config);
    }

    /** Whether the switch is on ("1"). */
    public final boolean isSwitchOn(SideBarConfiger config) {
        return getBooleanValue(config);
    }

    /**
     * Uses the same "1"/"0" encoding as getBooleanValue, so a value just written reads back
     * unchanged from the cache.
     */
    public final void putBoolean(SideBarConfiger config, boolean value) {
        cache.put(config.getName(), value ? "1" : "0");
        preferences.edit().putBoolean(config.getName(), value).apply();
    }

    public final int getInt(SideBarConfiger config) {
        return getIntValue(config);
    }

    public final void putInt(SideBarConfiger config, int value) {
        putIntValue(config, value);
    }

    /** The listener hears every change of these settings. */
    @SuppressWarnings("unchecked")
    public final void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // relayed change.
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
