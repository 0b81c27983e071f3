/*
 * Converts between JSON and objects through one Gson and one JsonParser, each created on first use
 * and then reused by later calls. Most methods turn failures into null, an empty string or a
 * shorter list instead of throwing.
 */
package com.lorretro.pubmodule.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

object KFPubGsonUtil {
    private val gsonLazy = lazy { Gson() }
    private val jsonParserLazy = lazy { JsonParser() }

    /**
     * Returns null for null, empty or blank text, and for any exception Gson throws.
     */
    @JvmStatic
    fun <T> fromJson(jsonStr: String?, clz: Class<T>): T? {
        return if (jsonStr.isNullOrBlank()) {
            null
        } else {
            try {
                gsonLazy.value.fromJson(jsonStr, clz)
            } catch (e: Exception) {
                null
            }
        }
    }

    @JvmStatic
    fun <T> fromJson(jsonElement: JsonElement?, clz: Class<T>): T? {
        return if (jsonElement == null) {
            null
        } else {
            try {
                gsonLazy.value.fromJson(jsonElement, clz)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Returns an empty or partial list if the text is not a JSON array or an element fails to
     * convert. The exception is swallowed and the list keeps the elements converted before it.
     */
    @JvmStatic
    fun <T> jsonStrToList(jsonStr: String, clz: Class<T>): List<T> {
        val list = arrayListOf<T>()
        try {
            jsonParserLazy.value.parse(jsonStr).asJsonArray?.forEach {
                list.add(gsonLazy.value.fromJson(it, clz))
            }
        } catch (e: Exception) {
        }
        return list
    }

    /**
     * Unlike toJson, this method does not catch exceptions from Gson.
     */
    @JvmStatic
    fun listToJsonStr(list: List<Any>): String {
        return gsonLazy.value.toJson(list)
    }

    /**
     * Returns an empty string when Gson throws.
     */
    @JvmStatic
    fun toJson(any: Any?): String {
        return try {
            gsonLazy.value.toJson(any)
        } catch (e: Exception) {
            ""
        }
    }
}
