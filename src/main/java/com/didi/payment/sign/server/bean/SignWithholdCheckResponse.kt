/*
 * Gson model for the withhold cancel check reply. The data field wraps intercept_dialog_data,
 * whose title, content and btnTitle texts are all nullable, so any of them may be missing.
 */
package com.didi.payment.sign.server.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SignWithholdCheckResponse : BaseResponse() {

    @SerializedName("data")
    var dataInfo: SignDataInfo? = null

    @Keep
    class SignDataInfo :Serializable{
        @SerializedName("intercept_dialog_data")
        var interceptDialogData: SignInterceptDialogData? = null
    }

    @Keep
    class SignInterceptDialogData :Serializable {

        @SerializedName("btnTitle")
        var btnTitle: String? = null

        @SerializedName("content")
        var content: String? = null

        @SerializedName("title")
        var title: String? = null
    }
    
}
