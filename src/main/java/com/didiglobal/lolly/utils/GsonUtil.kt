/*
 * Wraps Gson so that blank or malformed JSON yields an empty list or map instead of an exception,
 * and turns a string set into JSON that is cut short when the set is large. Serialization uses the
 * shared gson instance, while each parse call builds its own Gson.
 */
package com.didiglobal.lolly.utils

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

object GsonUtil {
    @JvmStatic
    val gson: Gson = Gson()

    @JvmStatic
    fun <T> parseList(string: String?, type: Type): List<T> {
        // gson 解析空指针
        val str = if (TextUtils.isEmpty(string)) null else string
        // Blank input becomes null, Gson returns null for it, and casting null to List<T> throws,
        // so this also ends in the empty list.
        return try {
            Gson().fromJson(str, type) as List<T>
        } catch (e: Exception) {
            ArrayList()
        }
    }

    @JvmStatic
    fun <T> parseMap(string: String?): HashMap<String, T> {
        val str = if (TextUtils.isEmpty(string)) null else string
        return try {
            val type = object : TypeToken<HashMap<String, T>>() {}.type
            Gson().fromJson(str, type)
        } catch (e: Exception) {
            HashMap()
        }
    }

    @JvmStatic
    fun Set<String>.printMost(num: Int): String {
        // For example, a set of 5 with num 3 gives "top3=[...first three in iteration order...]
        // ... 共5个".
        return if (this.size > num) {
            "top" + num + "=" + gson.toJson(this.toList().subList(0, num)) + " ... 共" + this.size + "个"
        } else {
            gson.toJson(this)
        }
    }
}
