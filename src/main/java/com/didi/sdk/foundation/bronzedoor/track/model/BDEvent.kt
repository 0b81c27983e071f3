/*
 * Gson model of one configured tracking event: the reported name, its extension parameters and a
 * trace id.
 */
package com.didi.sdk.foundation.bronzedoor.track.model

import com.google.gson.annotations.SerializedName

data class BDEvent(@SerializedName("name") val name: String?,
                   @SerializedName("extension") val params: MutableMap<String, Any?>?,
                   @SerializedName("trace_id") val traceId:String?
                   )
