/*
 * Caches React host delegates in three maps guarded by one lock. enginePool holds reuse and
 * new_router keys, preloadPool holds preload keys up to sPreloadReactHostPoolSize, and
 * devReactHostMap is keyed by bundle name. A separate map of weak references, guarded by the pool
 * object itself, lets a host be found from its React context. fetchReactHost first searches
 * enginePool and only then takes a matching host out of preloadPool. putReactHost may evict one
 * reuse host when the reuse count reaches sReactHostPoolSize, and it calls handleHostRemoved on
 * that host after the lock is released.
 */
package com.didi.drn.instancepool


import com.didi.drn.DRNEngine
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.util.Logger
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.DRNReactHostDelegate

import java.lang.ref.WeakReference

internal class ReactHostPool {
    /**
     * Hosts stay here after fetchReactHost returns them; only removeReactHost or eviction in
     * putReactHost takes them out.
     */
    val enginePool: HashMap<BundleKey, DRNReactHostDelegate> = HashMap(32)
    /**
     * A preload host is removed when fetchPreloadReactHost hands it out, so each one serves a
     * single caller.
     */
    private val preloadPool: HashMap<BundleKey, DRNReactHostDelegate> = HashMap(16)
    internal val devReactHostMap: HashMap<String, DRNReactHostDelegate> = HashMap()
    /**
     * Guards the three maps, while weakHostRefs is guarded by the instance monitor, so the two
     * sets of state are not locked together.
     */
    private val lock=Object()

    private val trace = DRNTraceImpl()
    // 以reactHostKey为键，弱引用持有已绑定的引擎
    private val weakHostRefs = HashMap<Long, WeakReference<DRNReactHostDelegate>>(32)

    fun bindReactHost(reactHost: DRNReactHostDelegate) = synchronized(this@ReactHostPool) {
        // The first host bound under a key is kept, even after its reference has been cleared,
        // because containsKey still finds the entry.
        if (!weakHostRefs.containsKey(reactHost.mReactHostKey)) {
            weakHostRefs[reactHost.mReactHostKey] = WeakReference(reactHost)
        }
    }

    fun containsReactHost(bundleName: String): Boolean = synchronized(lock) {
        Logger.log("ReactHostPool", "containsReactHost() called $bundleName")
        // Checks only preloadPool and matches by bundle name alone, ignoring every version.
        return preloadPool.keys.any { it.bundleName == bundleName }
    }

    fun fetchDevReactHost(bundleName: String): DRNReactHostDelegate? = synchronized(lock) {
        Logger.log("ReactHostPool", "fetchDevReactHost reusable dev engine,$devReactHostMap,${devReactHostMap.size},$bundleName")
        return devReactHostMap[bundleName]
    }

    fun fetchPreloadReactHost(bundleKey: BundleKey): DRNReactHostDelegate? = synchronized(lock) {
        Logger.log("fetch Preload engine ,$preloadPool")
        // The whole preload lookup runs only when the experiment value is 1; any other value,
        // including the default 0, returns null.
        if(trace.getApolloExperimentIntValue("switch_drn_reuse_engine","preload_not_reuse", 0) == 1){
            //预加载key中bizVersion为空时可兼容任意bizVersion，commonVersion为空时可兼容任意commonVersion，baseVersion需一致。
            if (preloadPool.containsKey(bundleKey)) {
                Logger.log("ReactHostPool", "hit biz preload engine key is :${bundleKey}")
                return preloadPool.remove(bundleKey)
            }
            // Example: a cached key with empty bizVersion and empty commonVersion serves any
            // request that has the same baseVersion.
            for (entry in preloadPool) {
                val cacheKey=entry.key
                if (bundleKey == cacheKey ||
                    (cacheKey.bizVersion.isEmpty()
                            && bundleKey.baseVersion == cacheKey.baseVersion &&
                            (bundleKey.commonVersion == cacheKey.commonVersion
                                    || cacheKey.commonVersion.isEmpty()))
                ) {
                    Logger.log("ReactHostPool", "hit preload engine key is :${entry.key}")
                    DRNEngine.application?.apply {
                        // Once the main thread is idle, a new preload host of the same versions
                        // replaces the one handed out.
                        val application = this
                        mainLooper.queue.addIdleHandler {
                            DRNInstanceManager.prepareReactHost(application, false, entry.key.commonVersion)
                            // Returning false unregisters the idle handler after one run.
                            false
                        }
                    }
                    val value = entry.value
                    // The removal during iteration is followed directly by a return, so the loop
                    // never advances past the change.
                    preloadPool.remove(entry.key)
                    return value
                }
            }
        }
        return null
    }
    /**
     * The lock is released before fetchPreloadReactHost takes it again, so another thread can
     * change the pools between the two lookups.
     */
    fun fetchReactHost(bundleKey: BundleKey, isUseNewRouter: Boolean): DRNReactHostDelegate? {
        synchronized(lock) {
            Logger.log("fetchReactHost reusable engine ,isUseNewRouter:${isUseNewRouter} ,pool:$enginePool")
            findMatchingEntry(bundleKey, isUseNewRouter)?.value?.let {
                Logger.log("hit reusable engine ,$bundleKey")
                return it
            }
        }
        return fetchPreloadReactHost(bundleKey)
    }

    fun putDevReactHost(bundleName: String, reactHost: DRNReactHostDelegate): Unit = synchronized(lock) {
        Logger.log("ReactHostPool", "putDevReactHost bundleName:$bundleName")
        devReactHostMap[bundleName] = reactHost
    }

    fun putReactHost(bundleKey: BundleKey, engine: DRNReactHostDelegate) {
        val eldest: DRNReactHostDelegate? = synchronized(lock) {
            Logger.log("pool put engine ,$bundleKey")
            // When the preload pool is full, the engine is not stored and no callback is made.
            if (bundleKey.isPreloadKey()) {
                if (preloadPool.size < DRNEngine.sPreloadReactHostPoolSize) {
                    preloadPool[bundleKey] = engine
                    Logger.log("put preload engine to Preload Pool result ,$preloadPool")
                } else {
                    Logger.log("The preload pool is full ")
                    return
                }
            } else if (bundleKey.isReuseKey()) {
                // new_router keys match by bundle name, base version and key type instead of full
                // equality.
                val entry = findMatchingEntry(bundleKey, bundleKey.keyType == "new_router")
                var eldest: DRNReactHostDelegate? = null
                // Eviction happens only for a reuse key that is not already pooled; e.g. with
                // sReactHostPoolSize 3 and three reuse hosts, a fourth distinct key evicts one
                // first. new_router hosts are never counted or evicted.
                if (bundleKey.keyType == "reuse" && entry == null && countReuseHosts() >= DRNEngine.sReactHostPoolSize) {
                    eldest = removeEldestReactHost()
                    if (eldest == null) {
                        Logger.log("The cache pool is full, but the oldest instance cannot be removed,$bundleKey")
                        // If no host can be evicted, the new engine is not stored.
                        return
                    }
                }
                if (entry == null) {
                    enginePool[bundleKey] = engine
                    if (bundleKey.keyType == "reuse") {
                        val reuseCount = countReuseHosts()
                        Logger.log("reuse engine count is :$reuseCount")
                    }
                    Logger.log("put engine result ,$enginePool")
                } else {
                    // When a matching entry exists, the given engine is not stored and the
                    // existing host stays.
                    Logger.log("put engine result ,pool is already contains matched key,existingKey:${entry.key},key is:$bundleKey, pool: $enginePool")
                }
                return@synchronized eldest
            }
            // Keys that are neither preload nor reuse are not stored.
            return@synchronized null
        }
        // 在锁外通知被移除的引擎
        eldest?.handleHostRemoved()
    }

    fun removeDevReactHost(reactHost: DRNReactHostDelegate): Unit = synchronized(lock) {
        Logger.log("ReactHostPool", "removeDevReactHost() called with reactHost: $reactHost")
        try {
            // Matches by identity, and only the first bundle name mapped to this host is removed.
            val key = devReactHostMap.entries.find { it.value === reactHost }?.key
            key?.let { bundleName ->
                devReactHostMap.remove(bundleName)
                Logger.log("ReactHostPool", "removeDevReactHost() removed bundleName: $bundleName, remaining: ${devReactHostMap.size}")
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    fun removePreloadReactHost(reactHost: DRNReactHostDelegate): Unit = synchronized(lock) {
        Logger.log("ReactHostPool", "removePreloadReactHost() called with reactHost: $reactHost")
        try {
            // Matches by identity, and only the first preload key holding this host is removed.
            val toRemove = preloadPool.entries.find { it.value === reactHost }?.key
            toRemove?.let {
                preloadPool.remove(it)
                Logger.log("ReactHostPool", "removePreloadReactHost() called with suc: $preloadPool")
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    fun removeReactHost(bundleKey: BundleKey): Unit = synchronized(lock) {
        Logger.log("ReactHostPool", "removeReactHost() called $bundleKey")
        // new_router removal drops every entry with the same bundle name, base version and key
        // type; other key types need an exact match.
        if (bundleKey.keyType == "new_router") {
            enginePool.entries.removeAll { isSameBundleKey(it.key, bundleKey) }
        } else {
            enginePool.remove(bundleKey)
        }
    }

    /**
     * 根据ReactApplicationContext查找当前上下文对应的引擎
     */
    fun resolveReactHost(reactApplicationContext: ReactApplicationContext): DRNReactHostDelegate? = synchronized(this@ReactHostPool) {
        // Cleared references are skipped but left in the map.
        for ((key, value) in weakHostRefs) {
            value.get()?.let { hostDelegate ->
                if (hostDelegate.currentReactContext === reactApplicationContext) {
                    return weakHostRefs[key]?.get()
                }
            }
        }
        return null

    }

    /**
     * 返回复用类型引擎的数量
     */
    private fun countReuseHosts(): Int {
        // Called only from putReactHost while the lock is held, and counts only reuse entries.
        var counter = 0
        if (!enginePool.isEmpty()) {
            for (entry in enginePool.entries) {
                if (entry.key.keyType == "reuse") {
                    counter++
                }
            }
        }
        return counter
    }

    /**
     * 移除一个引擎，优先级为：
     * 最早的未使用引擎 > 基础包版本不一致的预加载引擎 > 可移除的最早使用中引擎
     */
    private fun removeEldestReactHost(): DRNReactHostDelegate? {
        Logger.log("removeEldestReactHost engine ,$enginePool")
        var entryForRemovedKey: BundleKey? = null
        var entryForPreloadingKey: BundleKey? = null
        var entryForUsingKey: BundleKey? = null
        // Both timestamps start at Long.MAX_VALUE so the first candidate always wins; a later
        // entry replaces it only with a strictly smaller timestamp, so ties keep the earlier entry
        // in iteration order.
        var eldestTimestamp = Long.MAX_VALUE
        var usingTimestamp = Long.MAX_VALUE
        for (entry in enginePool.entries) {
            if (entry.key.keyType == "reuse") {
                // 4: 未使用状态，2: 使用中状态
                if (entry.value.curEngineState == 4 && entry.value.getLatestTimeStamp() < eldestTimestamp) {
                    eldestTimestamp = entry.value.getLatestTimeStamp()
                    entryForRemovedKey = entry.key
                }
                if (entry.value.curEngineState == 2 && entry.value.getLatestTimeStamp() < usingTimestamp) {
                    usingTimestamp = entry.value.getLatestTimeStamp()
                    entryForUsingKey = entry.key
                }
                // For states below 2 with a stale base version, the last such entry in iteration
                // order is chosen, not the eldest.
                if (entry.value.curEngineState < 2 && entry.key.baseVersion != DRNEngine.sBaseBundleVersion.get()) {
                    entryForPreloadingKey = entry.key
                }
            }
        }
        if (entryForRemovedKey != null) {
            Logger.log("removeEldestReactHost CONST_NOT_IN_USE_STATE ,$entryForRemovedKey")
            return enginePool.remove(entryForRemovedKey)
        }
        if (entryForPreloadingKey != null) {
            Logger.log("removeEldestReactHost CONST_PRELOAD_STATE ,$entryForPreloadingKey")
            return enginePool.remove(entryForPreloadingKey)
        }

        // use foreground engines
        if (entryForUsingKey != null) {
            // Only the eldest in-use host is tried; if it is not removable, null is returned
            // without checking other in-use hosts.
            val reactDelegate: DRNReactHostDelegate? = enginePool[entryForUsingKey]
            if (reactDelegate != null && reactDelegate.isRemovable()) {
                Logger.log("removeEldestReactHost CONST_USING_STATE ,$entryForUsingKey")
                return enginePool.remove(entryForUsingKey)
            }
        }
        return null
    }

    private fun findMatchingEntry(
        key: BundleKey,
        isUseNewRouter: Boolean
    ): MutableMap.MutableEntry<BundleKey, DRNReactHostDelegate>? {
        val map = enginePool
        // Either flag switches to the looser match, so two new_router keys that differ only in
        // bizVersion or commonVersion count as the same.
        if (isUseNewRouter || key.keyType == "new_router"){
            for (entry in map.entries) {
                if (isSameBundleKey(entry.key, key)) {
                    return entry
                }
            }
        }else{
            // Exact match through BundleKey equality, done as a linear scan.
            for (entry in map.entries) {
                if (entry.key == key) {
                    return entry
                }
            }
        }
        return null
    }

    override fun toString(): String {
        return "ReactHostPool(pool=$enginePool)"
    }


    companion object {

        /**
         * commonVersion and bizVersion are ignored, so one host serves every such version of the
         * same bundle, base version and key type.
         */
        fun isSameBundleKey(key: BundleKey, anotherKey: BundleKey): Boolean {
            return key.bundleName == anotherKey.bundleName &&
                    key.baseVersion == anotherKey.baseVersion &&
                    key.keyType == anotherKey.keyType
        }

    }

}
