/*
 * Holds key-to-path entries in an LruCache bounded by entry count, so the least recently used
 * entry is evicted once maxMemoryCount is passed; values below 1 fall back to 200.
 */
package com.didi.casper.core.loader.cache

import androidx.collection.LruCache
import com.didi.casper.core.config.CACasperCacheConfig
import com.didi.casper.core.loader.protocol.CALoaderMemoryCacheProtocol

internal class CALoaderMemoryCache(
    override var config: CACasperCacheConfig
) : CALoaderMemoryCacheProtocol {

    // 未配置有效的最大个数时默认 200
    private val cache = LruCache<String,String>(
        if (config.maxMemoryCount < 1) 200 else config.maxMemoryCount
    )

    override fun clear() {
        cache.evictAll()
    }

    override fun get(key: String): String? {
        // A miss returns null, and a hit marks the entry as recently used.
        return cache[key]
    }

    override fun remove(key: String) {
        cache.remove(key)
    }

    override fun save(key: String, value: String) {
        cache.put(key, value)
    }

    override fun size(): Int {
        return cache.size()
    }

}
