// Stands in for React Native's ExceptionDataHelper (the app's RN fork): turns the extraData of a JS
// error report into JSON text.
package com.facebook.react.util

import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject

object ExceptionDataHelper {
  const val EXTRA_DATA_FIELD = "extraData"

  @JvmStatic
  fun getExtraDataAsJson(metadata: ReadableMap?): String? {
    if (metadata == null || !metadata.hasKey(EXTRA_DATA_FIELD) || metadata.isNull(EXTRA_DATA_FIELD)) {
      return null
    }
    val extraData = metadata.getMap(EXTRA_DATA_FIELD) ?: return null
    return JSONObject(extraData.toHashMap() as Map<*, *>).toString()
  }
}
