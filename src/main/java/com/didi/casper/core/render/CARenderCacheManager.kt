/*
 * Keeps render cache models in a concurrent map keyed by string; adding under an existing key
 * replaces the old entry.
 */
package com.didi.casper.core.render

import java.util.concurrent.ConcurrentHashMap

class CARenderCacheManager {
    private val viewCaches: ConcurrentHashMap<String, CARenderCacheModel> = ConcurrentHashMap()

    fun addCache(key: String, cache: CARenderCacheModel) {
        viewCaches[key] = cache
    }

    fun cacheForKey(key: String): CARenderCacheModel? {
        return viewCaches[key]
    }

    /**
     * Returns the map's live values view rather than a snapshot, so later adds and removes show
     * through it.
     */
    fun getAllCache(): Collection<CARenderCacheModel> {
        return viewCaches.values
    }

    fun removeCache(key: String) {
        viewCaches.remove(key)
    }
}
