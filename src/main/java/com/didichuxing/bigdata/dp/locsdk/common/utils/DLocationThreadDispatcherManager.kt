/*
 * Registry of dispatchers keyed by name and guarded by a read-write lock. createDispatcher always
 * makes a new dispatcher and replaces any entry with the same name. getOrCreateDispatcher reuses
 * an entry only when its type matches. stopAllDispatchers stops each entry and empties the map.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read

object DLocationThreadDispatcherManager {
    /**
     * Public because the public inline getOrCreateDispatcher uses it.
     */
    val lock = ReentrantReadWriteLock()

    private val dispatchers = LinkedHashMap<String, IThreadDispatcher>()

    fun createDispatcher(name: String): IThreadDispatcher {
        lock.writeLock().lock()
        try {
            return DLocationThreadDispatcher(name).also {
                dispatchers[name] = it
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun getDispatcher(name: String): IThreadDispatcher? {
        return lock.read {
            dispatchers[name]
        }
    }

    // An existing dispatcher of another type is replaced by a newly created one.
    inline fun <reified T : IThreadDispatcher> getOrCreateDispatcher(name: String): T {
        lock.writeLock().lock()
        try {
            // ReentrantReadWriteLock lets this write-lock holder also take the read lock in
            // getDispatcher and take the write lock again in createDispatcher.
            return getDispatcher(name) as? T ?: createDispatcher(name) as T
        } finally {
            lock.writeLock().unlock()
        }
    }
    fun stopAllDispatchers() {
        lock.writeLock().lock()
        try {
            dispatchers.values.forEach {
                it.stop()
            }
            dispatchers.clear()
        } finally {
            lock.writeLock().unlock()
        }
    }
}
