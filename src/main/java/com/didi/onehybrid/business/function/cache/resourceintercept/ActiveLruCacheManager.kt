/*
 * Wraps one process-wide ResourceMemCache behind put, get, remove and resize. The cache is sized
 * from the engine's memory cache size the first time it is touched. A GC watcher, registered when
 * the object first initializes, halves the capacity whenever Util.checkMemory returns true and the
 * capacity is above 1. Once the capacity is 1 or less, put stores nothing and get always returns
 * null.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.os.Build

import androidx.annotation.RequiresApi

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.memory.FusionGcWatcher

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
object ActiveLruCacheManager {

    private val lruCache by lazy { ResourceMemCache(
        FusionEngine.memorySizeCalculator.memoryCacheSize
    ) }

    init {
        // 发生 GC 且内存紧张时，缓存容量减半
        FusionGcWatcher.addGcWatcher {
            val size = maxSize()
            FusionLog.log("ActiveLruCacheManager", "GC happened, ActiveLruCacheManager size $size")
            val result = Util.checkMemory()
            // Example: a capacity of 8 shrinks to 4, then 2, then 1 over repeated low-memory GCs,
            // and then halving stops.
            if (result && size > 1) {
                resize(size / 2)
                FusionLog.log("ActiveLruCacheManager", "ActiveLruCacheManager  resize ,size ${maxSize()}")
            }
        }
    }

    fun put(key: String, resource: ICacheWebResource) {
        // A capacity of 1 or less counts as disabled, matching the guards in get and remove.
        if (lruCache.maxSize() <= 1) {
            return
        }
        lruCache.put(key, resource)
    }

    operator fun get(key: String): ICacheWebResource? {
        return if (lruCache.maxSize() <= 1 || lruCache.size() <= 0) {
            null
        } else {
            lruCache.get(key)
        }
    }

    fun remove(key: String) {
        if (lruCache.maxSize() <= 1 || lruCache.size() <= 0 || key.isEmpty()) {
            return
        }
        lruCache.remove(key)
    }

    fun maxSize():Int {
        return lruCache.maxSize()
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun resize(maxSize: Int) {
        // A zero or negative size is logged and ignored, leaving the current capacity in place.
        if (maxSize <= 0) {
            FusionLog.log("ActiveLruCacheManager",  " LruCache resize failed, maxSize $maxSize")
            return
        }
        lruCache.resize(maxSize)
    }
}
