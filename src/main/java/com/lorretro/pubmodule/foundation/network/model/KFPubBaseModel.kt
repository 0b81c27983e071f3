/*
 * Parses a response envelope string into status fields, then hands a non-empty "data" object to
 * the subclass's parse(JSONObject) hook. parse(String) always stores the raw text first. For null,
 * empty, "null" or malformed text it sets errno to -900 and stops. Otherwise it reads errno (or
 * status), errmsg (or error, then msg), timeoffset and trace_id. isAvailable is true only when
 * errno ends at 0. clone gives a shallow copy and falls back to a fresh instance if copying fails.
 */
package com.lorretro.pubmodule.foundation.network.model

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

open class KFPubBaseModel : KFPubParseJsonStruct {
    /**
     * Stays -800 when the body has neither errno nor status, so isAvailable reads false.
     */
    var errno = -800

    var errmsg: String? = null
    @SerializedName("trace_id")
    var traceId: String? = null
    var isDataAvailable = false
    var timeOffset = 0
    var originJsonStr: String? = null

    open val isAvailable: Boolean
        get() = errno == 0

    override fun toString(): String {
        return "KFPubBaseModel [errno=" + errno +
                ", errmsg=" + errmsg +
                ", originJsonStr=" + originJsonStr + "]"
    }

    override fun parse(dataObj: JSONObject?) {
        // subclass implementation
    }

    /**
     * 浅clone
     */
    public override fun clone(): KFPubBaseModel {
        var model: KFPubBaseModel? = null
        try {
            model = super.clone() as? KFPubBaseModel
        } catch (e: CloneNotSupportedException) {
            // do nothing
        }
        return model ?: KFPubBaseModel()
    }

    fun parse(json: String?) {
        originJsonStr = json
        if (json.isNullOrEmpty() || "null" == json) {
            errno = -900
            return
        }
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(json)
        } catch (e: JSONException) {
            errno = -900
            return
        }

        if (jsonObject.has("errno")) {
            errno = jsonObject.optInt("errno", -800)
        } else if (jsonObject.has("status")) {
            errno = jsonObject.optInt("status")
        }
        if (jsonObject.has("errmsg")) {
            errmsg = jsonObject.optString("errmsg")
        } else if (jsonObject.has("error")) {
            errmsg = jsonObject.optString("error")
        } else if (jsonObject.has("msg")) {
            errmsg = jsonObject.optString("msg")
        }
        if (jsonObject.has("timeoffset")) {
            timeOffset = jsonObject.optInt("timeoffset")
        }
        traceId = jsonObject.optString("trace_id")
        if (jsonObject.has("data")) {
            val dataObj = jsonObject.optJSONObject("data")
            // A missing, non-object or empty data value leaves isDataAvailable false, and the
            // subclass hook is not called.
            isDataAvailable = dataObj != null && dataObj.length() > 0

            if (isDataAvailable) {
                parse(dataObj)
            }
        } else {
            isDataAvailable = false
        }
    }
}
