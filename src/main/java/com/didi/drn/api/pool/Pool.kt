package com.didi.drn.api.pool

/**
 * An object pool: instances are taken out with [acquire] and given back with [release].
 */
interface Pool<T> {
    /** Takes an instance out of the pool; null when the pool is empty. */
    fun acquire(): T?

    /** Takes up to [size] instances out of the pool and drops them. */
    fun destroy(size: Int)

    /** Puts an instance back; false when it is already pooled or the pool is full. */
    fun release(instance: T): Boolean

    /** Number of pooled instances. */
    fun size(): Int
}
