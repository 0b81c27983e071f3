/*
 * Builds small JSON payloads that carry an isFatal flag and a cause. The string variant puts
 * "function :" before the cause, and the JSONObject variant nests the cause object as given.
 */
package com.didi.drn.exception

import org.json.JSONObject

object DRNExceptionUtils {
    fun offerExtra(isFatal: Boolean, cause: String): JSONObject {
        val json = JSONObject()
        json.put("isFatal", isFatal)
        json.put("cause", "function :$cause")

        return json
    }

    fun offerExtraJson(isFatal: Boolean, cause: JSONObject): JSONObject {
        val json = JSONObject()
        json.put("isFatal", isFatal)
        json.put("cause", cause)

        return json
    }
}
