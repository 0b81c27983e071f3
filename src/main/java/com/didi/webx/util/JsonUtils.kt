/*
 * Flattens JSON into a map from key to list of strings. jsonToMap walks every nested object and
 * puts each array found under any key into one shared map. A key repeated at different depths
 * keeps only the last array walked. The shared map is cleared and copied while locked on the lazy
 * holder, so jsonObjectToMap and jsonArrayToList must only run inside that block.
 * getJSONObject2Map is separate and keeps only top-level keys as strings.
 */
package com.didi.webx.util

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

// Shared map that every parse writes its array entries into
private val mMapLazy = lazy {
    LinkedHashMap<String, List<String>>()
}

private fun jsonArrayToList(array: JSONArray): ArrayList<String> {
    val list = ArrayList<String>()
    for (i in 0 until array.length()) {
        val value = array[i]
        // Nested arrays and objects are only walked; their entry stays empty
        if (value is JSONArray) {
            jsonArrayToList(value)
            list.add("")
        } else if (value is JSONObject) {
            // Arrays inside this object still land in the shared map under their own keys, even
            // though this entry stays empty.
            jsonObjectToMap(value)
            list.add("")
        } else {
            // Numbers, booleans and JSONObject.NULL become empty strings.
            list.add(value as? String ?: "")
        }
    }
    return list
}

private fun jsonObjectToMap(`object`: JSONObject): Map<String, List<String>> {
    val keys = `object`.keys()
    val map = mMapLazy.value
    while (keys.hasNext()) {
        val key = keys.next()
        // Scalar values directly in an object are dropped; only arrays become map entries.
        when (val value = `object`[key]) {
            is JSONArray -> {
                val mapValue = jsonArrayToList(value)
                map[key] = mapValue
            }

            is JSONObject -> {
                jsonObjectToMap(value)
            }
        }
    }
    return map
}

fun getJSONObject2Map(extension: String?): Map<String, Any> {
    return try {
        val result: MutableMap<String, Any> = LinkedHashMap()
        if (extension != null) {
            val json = JSONObject(extension)
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optString turns numbers, booleans and nested JSON into their string form.
                result[key] = json.optString(key)
            }
        }
        result
    } catch (e: Exception) {
        LogUtils.fe("getJSONObject2Map error$e ")
        // Malformed input gives an empty map, never null.
        LinkedHashMap()
    }
}

fun jsonToMap(jsonStr: String): Map<String, List<String>>? {
    val json = if (TextUtils.isEmpty(jsonStr)) {
        null
    } else {
        // Malformed JSON throws here, outside the catch in the overload below; an empty string
        // returns null instead.
        JSONObject(jsonStr)
    }
    return json?.let { jsonToMap(it) }
}

fun jsonToMap(json: JSONObject): Map<String, List<String>> {
    var tempDataMap: Map<String, List<String>> = LinkedHashMap()
    try {
        if (json != JSONObject.NULL) {
            tempDataMap = synchronized(mMapLazy) {
                mMapLazy.value.clear()
                // The copy keeps the result intact when a later call clears the shared map.
                LinkedHashMap(jsonObjectToMap(json))
            }
        }
    } catch (exception: Exception) {
        LogUtils.fe("--> jsonToMap Exception = $exception")
    }
    return tempDataMap
}
