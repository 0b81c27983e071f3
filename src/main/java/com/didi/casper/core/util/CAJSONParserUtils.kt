/*
 * Converts between JSON text, Kotlin objects, org.json objects and Gson tree objects through one
 * shared Gson instance. The parse helpers return null for empty input or any parse failure and log
 * the text that failed. The serialize helpers return an empty string or null instead of throwing.
 */
package com.didi.casper.core.util

import android.text.TextUtils
import com.didi.casper.core.base.protocol.onCALogInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.ToNumberPolicy
import java.lang.reflect.Type
import org.json.JSONObject

object CAJSONParserUtils {
    /**
     * LONG_OR_DOUBLE makes untyped numbers come back as Long when integral and Double otherwise,
     * so "3" in a map becomes 3L rather than Gson's default 3.0.
     */
    val gson = GsonBuilder().apply {
        setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
    }.create()

    fun <T> convertJsonFromClass(json: String?, klass: Class<T>): T? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var result: T? = null
        // Catching Throwable swallows errors as well as exceptions, and result stays null.
        try {
            result = gson.fromJson(json, klass)
        } catch (e: Throwable) {
            onCALogInfo("CAJSONParserUtils json$json parse failure")
        }
        return result
    }

    fun <T> convertJsonFromTypeToken(json: String?, typeToken: Type): T? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var result: T? = null
        try {
            result = gson.fromJson(json, typeToken)
        } catch (e: Throwable) {
            onCALogInfo("CAJSONParserUtils json$json parse failure")
        }
        return result
    }

    fun convertJsonToMap(jsonStr: String?): Map<String, Any>? {
        // Nested objects become maps and numbers follow the policy above; JSON that is not an
        // object fails to parse, so the result is null.
        return convertJsonFromClass(jsonStr,Map::class.java) as? Map<String, Any>
    }

    /**
     * Returns "" for a null json, a null or empty key, or a missing key.
     */
    fun optString(json: JSONObject?, key: String?) =
        if (json == null || key.isNullOrEmpty()) "" else json.optString(key, "")


    /**
     * A null input and a serialization failure both yield "".
     */
    fun convertObject2Json(objects: Any?): String = try { objects?.let { gson.toJson(objects) } ?: "" } catch (e: Exception) { "" }


    /**
     * Anything that serializes to something other than a JSON object, such as a list, makes the
     * constructor throw, so it is logged and null is returned.
     */
    fun toOrgLibJSONObject(obj: Any?): JSONObject? = try {
        JSONObject(gson.toJson(obj))
    } catch (e: Exception) {
        onCALogInfo("CAJSONParserUtils gsonToOrgJsonObject fail : ${e.message}")
        null
    }

    fun toGsonLibJsonObject(obj: Any?): JsonObject? = try {
            // This local shadows the shared gson, and the parse below uses a fresh default Gson.
            val gson = gson.toJson(obj)
            Gson().fromJson(gson, JsonObject::class.java)
    } catch (e: Exception) {
        onCALogInfo("CAJSONParserUtils gsonToGsonJsonObject fail : ${e.message}")
        null
    }

}
