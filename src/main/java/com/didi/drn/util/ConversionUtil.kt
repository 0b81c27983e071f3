// Converts org.json values to the React Native bridge's maps (for resolving JS promises).
package com.didi.drn.util

import com.facebook.react.bridge.JSONArguments
import com.facebook.react.bridge.WritableMap
import org.json.JSONException
import org.json.JSONObject

object ConversionUtil {
    @Throws(JSONException::class)
    fun jsonToReact(json: JSONObject): WritableMap = JSONArguments.fromJSONObject(json)
}
