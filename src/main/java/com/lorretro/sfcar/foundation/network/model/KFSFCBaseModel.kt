/*
 * Base for response models that parse a raw JSON string. parse(String) reads the status code,
 * message, time offset and trace id from the top level. It then passes the "data" object to the
 * overridable parse(JSONObject) only when that object has at least one key. errno starts at -800,
 * becomes -900 for blank or malformed input, and otherwise comes from "errno" or "status".
 * isAvailable and showNetToast read the parsed state, so they only make sense after parse.
 */
package com.lorretro.sfcar.foundation.network.model

import com.didi.sdk.util.ToastHelper
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.common.util.context
import org.json.JSONException
import org.json.JSONObject

open class KFSFCBaseModel : KFSFCParseJsonStruct, Cloneable {
    /**
     * 错误码
     */
    var errno = -800
    /**
     * 错误信息
     */
    var errmsg: String? = null
    /**
     * 时间偏移
     */
    var timeOffset = 0
    /**
     * 数据接口记录的追踪ID
     */
    @SerializedName("trace_id")
    var traceId: String? = null

    /**
     * data是否有效
     */
    var isDataAvailable: Boolean = false
    /**
     * 本体JSON数据
     */
    var originJsonStr: String? = null

    val parkUnOpenLocation = 5550005

    val parkUnOpenCity = 5550006

    /**
     * Open, so a subclass can add its own conditions for success on top of errno == 0.
     */
    open fun isAvailable(): Boolean {
        return errno == 0
    }

    /**
     * Empty hook. parse(String) calls it only with a non-empty "data" object, so an override that
     * is reached from there never sees null.
     */
    override fun parse(dataObj: JSONObject?) {

    }

    /**
     * On success it shows msg as an info toast; on failure it shows errmsg as an error toast.
     * Null, empty or literal "null" text shows nothing.
     */
    fun showNetToast(msg: String? = null) {
        if (isAvailable() && !msg.isNullOrEmpty()
            && "null" != msg
        )
            ToastHelper.showShortInfo(context, msg)
        else if (!isAvailable() && !errmsg.isNullOrEmpty()
            && "null" != errmsg
        )
            ToastHelper.showShortError(context, errmsg)
        else if (!isAvailable()) {
        }
    }

    fun parse(json: String?) {
        originJsonStr = json
        // Input that is null, empty or the literal text "null" sets errno to -900 and leaves the
        // other fields unchanged.
        if (!json.isNullOrEmpty() && "null" != json) {
            val obj: JSONObject
            try {
                obj = JSONObject(json)
            } catch (e: JSONException) {
                errno = -900
                return
            }
            // "errno" takes precedence over "status". If neither key is present, errno keeps its
            // current value, which is -800 on a fresh instance. optInt without a default gives 0
            // for a status that cannot be read as an int, and isAvailable then returns true.
            if (obj.has("errno")) { //statusCode
                errno = obj.optInt("errno", -800)
            } else if (obj.has("status")) {
                errno = obj.optInt("status")
            }
            if (obj.has("errmsg")) {
                errmsg = obj.optString("errmsg")
            } else if (obj.has("error")) {
                errmsg = obj.optString("error")
            } else if (obj.has("msg")) {
                errmsg = obj.optString("msg")
            }
            if (obj.has("timeoffset")) {
                timeOffset = obj.optInt("timeoffset")
            }

            // optString returns "" when trace_id is absent, so after a parse traceId is never
            // null.
            traceId = obj.optString("trace_id")

            if (obj.has("data")) {
                // optJSONObject returns null when data is an array or a primitive, so for example
                // "data":[1] or "data":{} both leave isDataAvailable false.
                val objdata = obj.optJSONObject("data")
                isDataAvailable = objdata != null && objdata.length() > 0

                if (isDataAvailable) {
                    parse(objdata)
                }
            } else {
                isDataAvailable = false
            }
        } else {
            errno = -900
        }
    }

    override fun toString(): String {
        return "SFCBaseModel [errno=$errno, errmsg=$errmsg]"
    }

    public override fun clone(): KFSFCBaseModel {
        var model: KFSFCBaseModel? = null
        try {
            // super.clone copies the fields shallowly. If cloning fails, a new default instance
            // with errno -800 is returned instead of a copy.
            model = super.clone() as? KFSFCBaseModel
        } catch (ignored: CloneNotSupportedException) {
        }

        return model ?: KFSFCBaseModel()
    }
}
