/*
 * Wraps one shared Gson so that parsing and serialization never throw. An empty string, a null
 * class or bad JSON yields null, and a null object or a failed write yields "".
 */
package com.didi.soda.protection.util

import com.google.gson.Gson

object JsonUtils {
    @JvmField
    val gson = Gson()

    fun <T> fromJson(json: String, classOfT: Class<T>?): T? {
        if (json.isNotEmpty() && classOfT != null) {
            try {
                return gson.fromJson(json, classOfT)
            } catch (e: Exception) {
            }
        }
        return null
    }

    fun toJson(json: Any?): String {
        if (json != null) {
            try {
                return gson.toJson(json)
            } catch (e: Exception) {
            }
        }
        return ""
    }
}
