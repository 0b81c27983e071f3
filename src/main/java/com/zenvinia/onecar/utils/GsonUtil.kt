/*
 * Wraps one lazily built Gson instance and one JsonParser behind static helpers that turn objects
 * and lists into JSON and back. Every single-object read returns null and prints the stack trace
 * on failure, while the list reader lets parse errors propagate to the caller.
 */
package com.zenvinia.onecar.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Type

object GsonUtil {

    /**
     * Built on first use, then shared by every helper in this object.
     */
    private val mGson by lazy {
        Gson()
    }


    private val mJsonParser by lazy {
        JsonParser()
    }


    /**
     * json字符串转成list
     *
     * @param jsonStr json字符串
     * @param clz 范型bean
     */
    @JvmStatic
    fun <T> fromJsonArray(jsonStr: String, clz: Class<T>): List<T> {
        // A malformed string makes parse throw, and valid JSON that is not an array makes
        // asJsonArray throw; neither is caught here.
        val jsonArray = mJsonParser.parse(jsonStr).asJsonArray
        val list: MutableList<T> = ArrayList()
        jsonArray.forEach {
            // Each element is converted on its own with clz, so the list holds real T instances
            // even though generic type information is erased at runtime.
            list.add(mGson.fromJson(it, clz))
        }
        return list
    }

    @JvmStatic
    fun toJson3(list: List<*>): String {
        return mGson.toJson(list)
    }

    @JvmStatic
    fun toJson2(any: Any): String {
        return mGson.toJson(any)
    }

    @JvmStatic
    fun <T> fromJson3(jsonStr: String, clz: Class<T>): T? {
        return try {
            mGson.fromJson(jsonStr, clz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null argument serializes to the text null.
     */
    @JvmStatic
    fun toJson(any: Any?): String {
        return mGson.toJson(any)
    }

    @JvmStatic
    fun <T> fromJson(jsonStr: String?, clz: Class<T>): T? {
        // Returns null for a null string or on any parse failure instead of throwing.
        return try {
            mGson.fromJson(jsonStr, clz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Takes a full Type, so generic targets such as a List of beans can be read.
     */
    @JvmStatic
    fun <T> fromJson(jsonStr: String?, type: Type): T? {
        return try {
            mGson.fromJson<T>(jsonStr, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: JsonElement?, clz: Class<T>): T? {
        return try {
            mGson.fromJson(json, clz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
