/*
 * A fixed-capacity stack of reusable instances. release pushes an instance on top unless it is
 * already stored or the array is full. acquire pops the most recently released instance.
 */
package com.didi.onehybrid.util.pool

import com.didi.onehybrid.api.pool.Pool
import com.didi.onehybrid.util.log.FusionLog

open class FusionPool<T>(maxPoolSize: Int) : Pool<T> {

    private val pool: Array<T?>
    private var size = 0

    init {
        // A value of zero is only logged, and the empty array makes every release return false. A
        // negative size makes arrayOfNulls throw.
        if (maxPoolSize <= 0) {
            FusionLog.log("The max pool size must be > 0")
        }

        pool = arrayOfNulls<Any?>(maxPoolSize) as Array<T?>
    }

    override fun acquire(): T? {
        try {
            return if (!isEmpty()) {
                val result = pool[size - 1]
                // Clearing the slot keeps the pool from holding a reference to an instance it has
                // handed out.
                pool[size - 1] = null
                size--
                result
            } else null
        } catch (e: Exception) {
            return null
        }
    }

    private fun isEmpty(): Boolean {
        return size <= 0
    }

    override fun release(instance: T): Boolean {
        // Check for double release
        for (i in 0 until size) {
            // The check compares identity, not equals, by a linear scan of the stored entries.
            if (pool[i] === instance) {
                FusionLog.log("Already in the pool!")
                return false
            }
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    override fun destroy(size: Int) {
        // The parameter shadows the field. Asking for more than is stored just gets extra nulls,
        // so destroy(5) on 3 entries empties the pool.
        for (i in 0 until size) {
            acquire()
        }
    }

    override fun size(): Int {
        return size
    }

}
