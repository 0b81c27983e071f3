/*
 * Wraps one Gson and one JsonParser shared by all calls, converting between JSON and objects while
 * turning exceptions into null, an empty string or a partial list instead of throwing.
 */
package com.lorretro.sfcar.common.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * description： Gson 通用工具
 */
object KFGsonUtil {

    /**
     * Both instances are built on first use and reused afterwards.
     */
    private val gson: Lazy<Gson> = lazy { Gson() }
    private val jsonParser: Lazy<JsonParser> = lazy { JsonParser() }

    /**
     * 反序列化， 捕获异常
     */
    @JvmStatic
    fun <T> fromJson(jsonStr: String?, clz: Class<T>): T? {
        // Null, empty or whitespace-only input returns null without calling Gson.
        if (jsonStr.isNullOrBlank()) {
            return null
        }
        return try {
            gson.value.fromJson<T>(jsonStr, clz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * jsonStr to list
     */
    @JvmStatic
    fun <T> jsonStrToList(jsonStr: String, clz: Class<T>): List<T> {
        val result = arrayListOf<T>()
        try {
            // If any element fails, elements converted before it are kept and later ones dropped;
            // non-array input gives an empty list.
            val jsonArray = jsonParser.value.parse(jsonStr).asJsonArray
            for (json in jsonArray) {
                result.add(gson.value.fromJson(json, clz))
            }
        } catch (e: Exception) {
        }
        return result
    }

    @JvmStatic
    fun listToJsonStr(list: List<*>): String {
        return gson.value.toJson(list)
    }

    /**
     * 序列化， 捕获异常
     */
    @JvmStatic
    @Suppress("TooGenericExceptionCaught")
    fun toJson(any: Any?): String {
        return try {
            gson.value.toJson(any)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 反序列化， 捕获异常
     */
    @JvmStatic
    fun <T> fromJson(jsonElement: JsonElement?, clz: Class<T>): T? {
        // A null element gives null, as does any conversion failure.
        if (jsonElement == null) {
            return null
        }
        return try {
            gson.value.fromJson<T>(jsonElement, clz)
        } catch (e: Exception) {
            null
        }
    }
}
