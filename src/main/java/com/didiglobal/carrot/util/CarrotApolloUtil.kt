/*
 * Relays Apollo's cache-loaded and toggle-state-change events to Runnables registered here. The
 * init block runs when the object is first used and registers one listener of each kind with
 * Apollo. Each event launches an IO coroutine that runs a snapshot of the matching list while
 * holding that list's lock. Add and remove take the same locks, so they wait while callbacks are
 * running.
 */
package com.didiglobal.carrot.util

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CarrotApolloUtil {

    /**
     * Each list is guarded by its own monitor and runs in insertion order, and a Runnable added
     * twice runs twice.
     */
    private val cacheLoadListeners = ArrayList<Runnable>()
    private val stateChangeListeners = ArrayList<Runnable>()

    /**
     * 添加Apollo开关缓存加载完成回调
     */
    fun addCacheLoadedListener(run: Runnable) {
        synchronized(cacheLoadListeners) {
            cacheLoadListeners.add(run)
        }
    }

    /**
     * 添加Apollo开关状态变化回调
     */
    fun addToggleStateChangeListener(run: Runnable) {
        synchronized(stateChangeListeners) {
            stateChangeListeners.add(run)
        }
    }

    /**
     * 移除Apollo开关缓存加载完成回调
     */
    fun removeCacheLoadedListener(run: Runnable) {
        synchronized(cacheLoadListeners) {
            // Removes only the first matching entry, so a Runnable added twice still runs once.
            cacheLoadListeners.remove(run)
        }
    }

    /**
     * 移除Apollo开关状态变化回调
     */
    fun removeToggleStateChangeListener(run: Runnable) {
        synchronized(stateChangeListeners) {
            stateChangeListeners.remove(run)
        }
    }

    init {
        Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                GlobalScope.launch(Dispatchers.IO) {
                    synchronized(cacheLoadListeners) {
                        // The copy lets a callback add or remove listeners on this same thread,
                        // since the lock is reentrant, without breaking the iteration.
                        cacheLoadListeners.toList().forEach { it.run() }
                    }
                }
            }
        })

        Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                GlobalScope.launch(Dispatchers.IO) {
                    synchronized(stateChangeListeners) {
                        stateChangeListeners.toList().forEach { it.run() }
                    }
                }
            }
        })
    }
}
