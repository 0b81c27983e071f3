/*
 * Converts Kotlin values into React Native bridge maps and arrays. toWritableMap and
 * toWritableArray call each other for nested maps and lists, and pick the put or push call from
 * each value's runtime type. Long and other non-Int numbers go as doubles, Char and enum values go
 * as their Gson string, and anything else takes a Gson round trip through jsonToMap. The String
 * helpers build a new one-entry map keyed by the receiver.
 */
package com.didi.drn.debugpanel.util

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson reads every JSON number as Double here, so ints inside round-tripped objects arrive as
 * doubles; JSON that is not an object makes Gson throw.
 */
fun jsonToMap(json: String): Map<String, Any>? {
    val gson = Gson()
    val type = object : TypeToken<Map<String, Any>>() {}.type
    return gson.fromJson(json, type)
}

fun String.putInt(value: Int): ReadableMap {
    return Arguments.createMap().apply {
        putInt(this@putInt, value)
    }
}

/**
 * Doubles hold integers exactly only up to 2^53, so larger longs lose precision.
 */
fun String.putLong(value: Long): ReadableMap {
    return putDouble(value.toDouble())
}


fun String.putDouble(value: Double): ReadableMap {
    return Arguments.createMap().apply {
        putDouble(this@putDouble, value)
    }
}

fun String.putBoolean(value: Boolean): ReadableMap {
    return Arguments.createMap().apply {
        putBoolean(this@putBoolean, value)
    }
}

fun String.putArray(value: ReadableArray): ReadableMap {
    return Arguments.createMap().apply {
        putArray(this@putArray, value)
    }
}

@Suppress("UNCHECKED_CAST")
fun List<*>.toWritableArray(): WritableArray {
    val writableArray = Arguments.createArray()
    for (item in this) {
        // Int, Long and Double are matched before the general Number case, and a null item falls
        // through to else.
        when (item) {
            is Map<*, *> -> writableArray.pushMap((item as? Map<String, Any?>)?.toWritableMap())
            is String -> writableArray.pushString(item)
            is Int -> writableArray.pushInt(item)
            is Long -> writableArray.pushDouble(item.toDouble())
            is Double -> writableArray.pushDouble(item)
            is Boolean -> writableArray.pushBoolean(item)
            is List<*> -> {
                writableArray.pushArray(item.toWritableArray())
            }

            is Number -> writableArray.pushDouble(item.toDouble())
            is Char, is Enum<*> -> writableArray.pushString(Gson().toJsonTree(item).asString)

            else -> {
                // A null item serializes to "null", which parses to null, so it is dropped instead
                // of pushed.
                val json = Gson().toJson(item)
                Log.i("DRN listToWritable", "会报错2：$json")
                jsonToMap(json)?.toWritableMap()?.let {
                    writableArray.pushMap(it)
                }
            }
        }
    }
    return writableArray
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.toWritableMap(): WritableMap {
    val gson = Gson()
    val writableMap = Arguments.createMap()
    for ((key, value) in this) {
        when (value) {
            is Int -> writableMap.putInt(key, value)
            is Long -> writableMap.putDouble(key, value.toDouble())
            is Double -> writableMap.putDouble(key, value)
            is Boolean -> writableMap.putBoolean(key, value)
            is Map<*, *> -> writableMap.putMap(key, (value as? Map<String, Any?>)?.toWritableMap())
            is List<*> -> {
                // An empty list is left out of the map entirely, while toWritableArray keeps empty
                // nested lists.
                if (value.isNotEmpty()) {
                    writableMap.putArray(key, value.toWritableArray())
                }
            }

            is String -> writableMap.putString(key, value)
            is Number -> writableMap.putDouble(key, value.toDouble())
            is Char, is Enum<*> -> writableMap.putString(key, gson.toJsonTree(value).asString)
            else -> {
                // As in toWritableArray, a null value becomes "null" and then null, so its key is
                // omitted.
                val json = gson.toJson(value)
                Log.i("DRNTurboNetwork", "会报错1：$json")
                jsonToMap(json)?.toWritableMap()?.let {
                    writableMap.putMap(key, it)
                }
            }
        }
    }
    return writableMap
}
