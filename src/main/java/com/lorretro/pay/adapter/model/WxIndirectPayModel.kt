/*
 * Holds the app id, mini-program url and code that Gson maps from the indirect WeChat parameters;
 * each starts as an empty string when its key is absent.
 */
package com.lorretro.pay.adapter.model

import com.didi.payment.sign.utils.ConstantKit
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 间联 入参
 */
class WxIndirectPayModel : Serializable {

    @SerializedName("wxAppid")
    var appId: String = ""

    @SerializedName("wxminiapp_url")
    var appUrl: String = ""

    @SerializedName("wxminiapp_code")
    var appCode: String = ""

    /**
     * Returns true only when ConstantKit.isNotNullOrEmpty accepts all three fields, so one failing
     * field rejects the model.
     */
    fun verifyData(): Boolean {
        return ConstantKit.isNotNullOrEmpty(appId) && ConstantKit.isNotNullOrEmpty(appUrl) && ConstantKit.isNotNullOrEmpty(appCode)
    }

}
