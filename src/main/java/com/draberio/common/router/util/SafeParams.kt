/*
 * Reads values from a possibly null ReadableMap without throwing: each typed getter returns its
 * default when the map is null or the read fails, and logs the failure through DLog.fe. getMap has
 * no default and returns null instead.
 */
package com.draberio.common.router.util

import com.facebook.react.bridge.ReadableMap

class SafeParams (val params: ReadableMap?) {
    fun getString(key: String, defaultValue: String = ""): String {
        return try {
            // A null string value also falls back to the default.
            params?.getString(key) ?: defaultValue
        } catch (e: Exception) {
            DLog.fe("SafeParams", "getString error for key: $key, ${e.message}")
            defaultValue
        }
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return try {
            // getInt returns a primitive, so the default applies here only when params is null or
            // the read throws.
            params?.getInt(key) ?: defaultValue
        } catch (e: Exception) {
            DLog.fe("SafeParams", "getInt error for key: $key, ${e.message}")
            defaultValue
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return try {
            params?.getBoolean(key) ?: defaultValue
        } catch (e: Exception) {
            DLog.fe("SafeParams", "getBoolean error for key: $key, ${e.message}")
            defaultValue
        }
    }

    fun getMap(key: String): ReadableMap? {
        return try {
            params?.getMap(key)
        } catch (e: Exception) {
            DLog.fe("SafeParams", "getMap error for key: $key, ${e.message}")
            null
        }
    }

    fun isNull(key: String): Boolean {
        // A missing map counts as null for every key.
        return params?.isNull(key) ?: true
    }
}
