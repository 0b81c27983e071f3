/*
 * Converts between React Native bridge types, Android Bundles, org.json objects and Kotlin
 * collections, and reads optional typed values out of a ReadableMap. The getters return null for a
 * null map or a missing key. The boolean, double, int and string getters also return null when the
 * read throws. The converters recurse into nested maps and arrays and silently skip any value type
 * their when branches don't list. A null receiver, or a bundle conversion that throws, yields an
 * empty result rather than null.
 */
package com.zenvinia.sdk.drn.util

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import kotlin.math.floor
import org.json.JSONArray
import org.json.JSONObject

fun ReadableMap?.getArrayOrNull(key: String): ReadableArray? {
    // Unlike the scalar getters below, exceptions thrown by getArray are not caught here; the same
    // holds for getMapOrNull.
    return this?.run { if (this.hasKey(key)) this.getArray(key) else null }
}

fun ReadableMap?.getBooleanOrNull(key: String): Boolean? {
    return this?.run {
        var result: Boolean? = null
        if (this.hasKey(key)) {
            // Finding the key does not mean the value is a boolean; if getBoolean throws on
            // another type, the catch turns it into null.
            result = try {
                this.getBoolean(key)
            } catch (t: Throwable) {
                null
            }
        }
        result
    }
}

fun ReadableMap?.getDoubleOrNull(key: String): Double? {
    return this?.run {
        var result: Double? = null
        if (this.hasKey(key)) {
            result = try {
                this.getDouble(key)
            } catch (t: Throwable) {
                null
            }
        }
        result
    }
}

fun ReadableMap?.getIntOrNull(key: String): Int? {
    return this?.run {
        var result: Int? = null
        if (this.hasKey(key)) {
            result = try {
                this.getInt(key)
            } catch (t: Throwable) {
                null
            }
        }
        result
    }
}

fun ReadableMap?.getMapOrNull(key: String): ReadableMap? {
    return this?.run {
        if (this.hasKey(key)) this.getMap(key) else null
    }
}

fun ReadableMap?.getStringOrNull(key: String): String? {
    return this?.run {
        var result: String? = null
        if (this.hasKey(key)) {
            result = try {
                this.getString(key)
            } catch (t: Throwable) {
                null
            }
        }
        result
    }
}

/**
 * Returns the enum constant named [type], or [defaultValue] if there is none.
 */
inline fun <reified T : Enum<T>> safeEnumValueOf(type: String, defaultValue: T? = null) = try {
    // enumValueOf matches the constant name exactly and case-sensitively, so "success" does not
    // match SUCCESS and yields defaultValue, which is null unless given.
    enumValueOf<T>(type)
} catch (e: IllegalArgumentException) {
    defaultValue
}

fun ReadableMap?.toBundle(): Bundle {
    // The bundle is created up front so the result is never null: it stays empty for a null map or
    // when Arguments.toBundle throws.
    val bundle = Bundle()
    this?.run {
        try {
            Arguments.toBundle(this)?.apply {
                bundle.putAll(this)
            }
        } catch(t: Throwable) {

        }
    }
    return bundle
}

/**
 * To JSONArray
 */
fun ReadableArray?.toJSONArray(): JSONArray {
    val array = JSONArray()
    // A null array converts to an empty JSONArray, so callers need no null check.
    if(this == null) return array
    for (i in 0 until size()) {
        when (this.getType(i)) {
            ReadableType.Null -> {
                array.put(JSONObject.NULL)
            }
            ReadableType.Boolean -> {
                array.put(this.getBoolean(i))
            }
            ReadableType.Number -> {
                // Numbers are always written as Double here, unlike toJSONObject, so 3 from the
                // bridge appears as 3.0 inside an array.
                array.put(this.getDouble(i))
            }
            ReadableType.String -> {
                array.put(this.getString(i))
            }
            ReadableType.Map -> {
                array.put(getMap(i).toJSONObject())
            }
            ReadableType.Array -> {
                array.put(getArray(i).toJSONArray())
            }
            else -> {

            }
        }
    }
    return array
}

/**
 * To JSONObject
 */
fun ReadableMap?.toJSONObject(): JSONObject {
    val json = JSONObject()
    if(this == null) return json
    // Keys are written in whatever order keySetIterator yields them.
    with(keySetIterator()) {
        while (hasNextKey()) {
            val key = nextKey()
            when (getType(key)) {
                ReadableType.Null -> {
                    json.put(key, JSONObject.NULL)
                }
                ReadableType.Boolean -> {
                    json.put(key, getBoolean(key))
                }
                ReadableType.Number -> {
                    val value = getDouble(key)
                    // The bridge hands numbers over as Double, so whole values become Int, or Long
                    // beyond Int range: 3.0 is written as 3, while 2.5 stays 2.5.
                    if (floor(value) == value && value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) {
                        json.put(key, value.toInt())
                    } else if (floor(value) == value) {
                        json.put(key, value.toLong())
                    } else {
                        json.put(key, value)
                    }
                }
                ReadableType.String -> {
                    json.put(key, getString(key))
                }
                ReadableType.Map -> {
                    json.put(key, getMap(key).toJSONObject())
                }
                ReadableType.Array -> {
                    json.put(key, getArray(key).toJSONArray())
                }
                else -> {

                }
            }
        }
    }
    return json
}

/**
 * To List
 */
fun ReadableArray?.toList(): List<Any?> {
    val list = mutableListOf<Any?>()
    if(this == null) return list
    for (i in 0 until size()) {
        when (this.getType(i)) {
            ReadableType.Null -> {
                list.add(null)
            }
            ReadableType.Boolean -> {
                list.add(this.getBoolean(i))
            }
            ReadableType.Number -> {
                val value = this.getDouble(i)
                // Same number rule as toJSONObject: -1.0 becomes Int -1, 3.0E9 becomes Long
                // 3000000000, and 0.1 stays Double.
                if (floor(value) == value && value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) {
                    list.add(value.toInt())
                } else if (floor(value) == value) {
                    list.add(value.toLong())
                } else {
                    list.add(value)
                }
            }
            ReadableType.String -> {
                list.add(this.getString(i))
            }
            ReadableType.Map -> {
                // Nested maps and arrays become HashMap and List recursively, so the whole result
                // is plain Kotlin collections.
                list.add(this.getMap(i).toMap())
            }
            ReadableType.Array -> {
                list.add(this.getArray(i).toList())
            }
            else -> {

            }
        }
    }
    return list
}

/**
 * To Map
 */
fun ReadableMap?.toMap(): HashMap<String, Any?> {
    // A HashMap keeps no key order, so iteration order need not match the source map.
    val map = hashMapOf<String, Any?>()
    if(this == null) return map
    with(keySetIterator()) {
        while (hasNextKey()) {
            val key = nextKey()
            when (getType(key)) {
                ReadableType.Null -> {
                    // A null value is stored as an explicit entry, so containsKey stays true for
                    // that key.
                    map[key] = null
                }
                ReadableType.Boolean -> {
                    map[key] = getBoolean(key)
                }
                ReadableType.Number -> {
                    val value = getDouble(key)
                    if (floor(value) == value && value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) {
                        map[key] = value.toInt()
                    } else if (floor(value) == value) {
                        map[key] = value.toLong()
                    } else {
                        map[key] = value
                    }
                }
                ReadableType.String -> {
                    map[key] = getString(key)
                }
                ReadableType.Map -> {
                    map[key] = getMap(key).toMap()
                }
                ReadableType.Array -> {
                    map[key] = getArray(key).toList()
                }
                else -> {

                }
            }
        }
    }
    return map
}

/**
 * To ReadableArray
 */
fun JSONArray.toReadableArray(): WritableArray{
    val writableNativeArray = WritableNativeArray()
    for(i in 0 until length()){
        val entry = get(i)
        // Only the listed types are pushed; anything else, such as a Long, is dropped. The output
        // array can then be shorter than the input and later indexes shift.
        when(entry){
            is JSONObject -> writableNativeArray.pushMap(entry.toReadableMap())
            is JSONArray -> writableNativeArray.pushArray(entry.toReadableArray())
            is Boolean -> writableNativeArray.pushBoolean(entry)
            is Int -> writableNativeArray.pushInt(entry)
            is Double -> writableNativeArray.pushDouble(entry)
            is String -> writableNativeArray.pushString(entry)
            // JSONObject.NULL is org.json's null marker; matching it pushes a real bridge null.
            JSONObject.NULL -> writableNativeArray.pushNull()
        }
    }
    return writableNativeArray
}

/**
 * To ReadableMap
 */
fun Bundle?.toReadableMap(): ReadableMap {
    // A null bundle gives an empty map instead of null.
    val data = this ?: return WritableNativeMap()
    return try {
        Arguments.fromBundle(data)
    } catch(t: Throwable) {

        // If Arguments.fromBundle throws, the result falls back to an empty map, hiding the
        // failure.
        null
    } ?: WritableNativeMap()
}

/**
 * To JSONMap to ReadableMap
 */
fun JSONObject.toReadableMap(): WritableMap{
    val writableNativeMap = WritableNativeMap()
    val keys = keys()
    while(keys.hasNext()){
        val innerKey = keys.next()
        val entry = get(innerKey)
        // As with toReadableArray, a value of an unlisted type such as Long leaves its key out of
        // the result entirely.
        when(entry){
            is JSONObject -> writableNativeMap.putMap(innerKey, entry.toReadableMap())
            is JSONArray -> writableNativeMap.putArray(innerKey, entry.toReadableArray())
            is Boolean -> writableNativeMap.putBoolean(innerKey,entry)
            is Int -> writableNativeMap.putInt(innerKey,entry)
            is Double -> writableNativeMap.putDouble(innerKey,entry)
            is String -> writableNativeMap.putString(innerKey,entry)
            JSONObject.NULL -> writableNativeMap.putNull(innerKey)
        }
    }
    return writableNativeMap
}
