package com.didi.onehybrid.api.pool

/**
 * A pool of reusable T instances: take one, give it back, drop some, count them.
 */
interface Pool<T> {
    fun acquire(): T?

    fun release(instance: T): Boolean

    fun destroy(size: Int)

    fun size(): Int
}
