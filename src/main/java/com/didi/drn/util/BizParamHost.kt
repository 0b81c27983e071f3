/*
 * Process-wide key-value store on a ConcurrentHashMap that any thread may read and write; get
 * returns null for an absent key, and putting a null value deletes the entry.
 */
package com.didi.drn.util

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object BizParamHost {
    private val store = ConcurrentHashMap<String, Any>()

    private val TAG: String = "BizParamHost";

    @JvmStatic
    operator fun get(key: String): Any? {
        require(key.isNotBlank()) { "BizParamHost requires a non-blank key." }
        return store[key]
    }

    @JvmStatic
    fun put(key: String, value: Any?) {
        Logger.log(TAG, "put() called with: key = $key, value = $value")
        // ConcurrentHashMap rejects null values, so a null value is turned into a removal.
        if (value == null) {
            store.remove(key)
        } else {
            store[key] = value
        }
    }

    @JvmStatic
    fun put(params: Map<String, Any>) {
        Logger.log(TAG, "put() called with: params = $params")
        store.putAll(params)
    }
}
