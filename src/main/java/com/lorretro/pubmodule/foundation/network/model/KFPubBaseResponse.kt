/*
 * Generic response envelope that Gson fills through the SerializedName mappings: errno or errcode,
 * errmsg or error, and a payload typed as T. isAvailable treats only errNo 0 as success.
 * fullErrorMsg falls back to the localized network-error string when errMsg is empty.
 */
package com.lorretro.pubmodule.foundation.network.model

import com.didi.sdk.util.TextUtil
import com.google.gson.annotations.SerializedName
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.pubmodule.R
import java.io.Serializable

/**
 * 协议解析基础类
 */
open class KFPubBaseResponse<T> : Serializable, Cloneable {

    /**
     * 错误码
     */
    @SerializedName(value = "errno", alternate = ["errcode"])
    var errNo: Int = -800

    /**
     * 错误信息
     */
    @SerializedName(value = "errmsg", alternate = ["error"])
    var errMsg: String? = ""


    /**
     * 成功提示语
     */
    @SerializedName("success_msg")
    var successMsg: String? = ""

    /**
     * 数据body
     */
    @SerializedName("data")
    var data: T? = null

    /**
     * 请求唯一标识符
     */
    @SerializedName("trace_id")
    var traceId: String? = null

    /**
     * errNo defaults to -800, so a body with neither errno nor errcode counts as a failure.
     */
    open val isAvailable: Boolean get() = errNo == 0

    val fullErrorMsg: String?
        get() = if (TextUtil.isEmpty(errMsg)) {
            KotlinUtils.getApplicationContext().resources.getString(R.string.kf_pub_net_err_toast)
        } else {
            errMsg
        }

    override fun toString(): String {
        return "KFPubBaseResponse [errNo=$errNo, errMsg=$errMsg, data=$data]"
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
