/*
 * Serializable base for response objects that Gson fills in. It maps several names for the error
 * code and message onto one field each, and reports success when errNo is 0.
 */
package com.lorretro.sfcar.foundation.network.model

import com.didi.sdk.util.TextUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import java.io.Serializable

open class KFSFCBaseObject : Serializable, Cloneable {

    /**
     * Gson accepts either "errno" or "errcode" for this field; the default of -800 stays when
     * neither is present.
     */
    @SerializedName(value = "errno", alternate = ["errcode"])
    var errNo = -800
    @SerializedName(value = "errmsg", alternate = ["error"])
    var errMsg: String? = ""
    @SerializedName("success_msg")
    var successMsg: String? = ""
    @SerializedName("trace_id")
    var traceId: String? = null

    @SerializedName("face_data")
    var faceData: String? = null

    @Expose(deserialize = false, serialize = false)
    var requestUid: String? = null

    /**
     * A null or empty errMsg falls back to the localized kf_sfc_net_err_toast string.
     */
    val fullErrorMsg: String?
        get() = if (TextUtil.isEmpty(errMsg)) KotlinUtils.getApplicationContext().resources.getString(R.string.kf_sfc_net_err_toast) else errMsg

    fun isAvailable(): Boolean {
        return errNo == 0
    }

    fun isCityClose(): Boolean {
        // 1016 is the same value as KFSFCNetworkService.CITY_NOT_OPEN.
        return errNo == 1016
    }


    override fun toString(): String {
        return "BaseObject [errNo=$errNo, errMsg=$errMsg]"
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

}
