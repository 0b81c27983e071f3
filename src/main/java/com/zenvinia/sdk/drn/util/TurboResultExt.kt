/*
 * Stands in for the missing turbo-module helpers of com.zenvinia.sdk.drn.util: the result map
 * handed back to JS (createResult, rejectPromise) and lenient readers of a JS argument map
 * (getStringParam, getStringValue, toHashMap on a nullable map).
 */
package com.zenvinia.sdk.drn.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.util.LogUtil

/** {"code": code, "errMessage": message, "data": data (only when given)}. */
fun createResult(code: Int, errMessage: String, data: WritableMap?): WritableMap =
    Arguments.createMap().apply {
        putInt("code", code)
        putString("errMessage", errMessage)
        data?.let { putMap("data", it) }
    }

/** Answers the JS call with a failure result (code and message); a null promise only logs. */
fun rejectPromise(code: Int, errMessage: String, promise: Promise?, data: WritableMap?) {
    LogUtil.fe("KFTurbo rejectPromise: $code, $errMessage")
    promise?.resolve(createResult(code, errMessage, data))
}

/** The string under the key, or null when missing or not a string. */
fun ReadableMap?.getStringParam(key: String): String? = getStringOrNull(key)

/** The value under the key as text (numbers and booleans too), or null when missing or null. */
fun ReadableMap?.getStringValue(key: String): String? {
    val map = this ?: return null
    if (!map.hasKey(key)) return null
    return when (map.getType(key)) {
        ReadableType.String -> map.getString(key)
        ReadableType.Number -> {
            val number = map.getDouble(key)
            if (number == Math.floor(number) && !number.isInfinite()) number.toLong().toString() else number.toString()
        }
        ReadableType.Boolean -> map.getBoolean(key).toString()
        else -> null
    }
}

/** The map's entries; an absent map gives an empty one. */
fun ReadableMap?.toHashMap(): HashMap<String, Any?> = this?.toHashMap() ?: HashMap()
