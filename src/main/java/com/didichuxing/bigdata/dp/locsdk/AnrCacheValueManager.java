/*
 * Keeps a process-wide timed cache. Each setValue stamps an entry with the current time, and reads
 * return the stored value only while its age is at most cacheTimeMillis, which is read once from
 * ApolloProxy when the singleton is built. Expired entries stay in the map and are read as
 * missing. The ConcurrentHashMap lets threads read and write entries without external locking.
 */
package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class AnrCacheValueManager {
    public static class CacheValue<T> {
        public long timestamp = 0;
        public T value;
    }

    /**
     * A null key throws NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
    public final int cacheTimeMillis;

    public AnrCacheValueManager() {
        cacheTimeMillis = ApolloProxy.getAnrCacheTimeMillis();
    }

    public static AnrCacheValueManager getInstance() {
        return Holder.instance;
    }

    public int getCacheTimeMillis() {
        return cacheTimeMillis;
    }

    /**
     * With cacheTimeMillis 1000 and a value set at 5000, a read at 6000 returns the value and a
     * read at 6001 returns defaultValue. Reading with a different T than was stored fails with
     * ClassCastException where the caller uses the result.
     */
    public <T> T getValue(@NonNull String key, T defaultValue) {
        CacheValue<T> value = (CacheValue<T>) cache.get(key);
        if (value == null) {
            return defaultValue;
        }

        return System.currentTimeMillis() - value.timestamp <= cacheTimeMillis ?
                value.value : defaultValue;
    }

    /**
     * Uses the same inclusive age test as getValue, so the two agree on freshness.
     */
    public boolean isCacheValueValid(@NonNull String key) {
        CacheValue value = (CacheValue) cache.get(key);
        if (value == null) {
            return false;
        } else {
            return System.currentTimeMillis() - value.timestamp <= cacheTimeMillis;
        }
    }

    /**
     * Replaces the holder with a new one carrying a fresh timestamp. A stored null is returned
     * as a fresh value instead of the default.
     */
    public <T> void setValue(@NonNull String key, T newValue) {
        CacheValue<T> value = new CacheValue<>();
        value.value = newValue;
        value.timestamp = System.currentTimeMillis();
        cache.put(key, value);
    }

    public static class Holder {
        public static final AnrCacheValueManager instance = new AnrCacheValueManager();
    }
}
