package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

import com.google.gson.annotations.SerializedName

/**
 *
 * 通过mfa获取验证码
 */
class MfaParam (
        context: Context,
        scene:Int,
        @SerializedName("verify_session_id")
        var verifySessionId : String?,
        @SerializedName("mfa_scene")
        var mfaScene:Int,
        @SerializedName("code_type")
        var codeType:Int,
        @SerializedName("verify_type")
        var verifyType:String?,
        @SerializedName("code")
        var code:String?,
        @SerializedName("ticket")
        var ticket:String?
        ): BaseParam(context,scene)
