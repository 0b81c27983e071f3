/*
 * Gson-mapped response whose payload carries two optional intercept dialog descriptions, under
 * "dialog" and "sfc_dialog", plus a numeric style; each field stays null when its key is absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import java.io.Serializable

class AuthProtocolInfoResponse : BaseResponse<AuthProtocolInfoResponse.AuthProtocolInfoModel>() {
    class AuthProtocolInfoModel : Serializable {
        @SerializedName("dialog")
        val dialog: SendOrderResult.InterceptDialogData? = null

        @SerializedName("sfc_dialog")
        val sfcDialog: SendOrderResult.InterceptDialogData? = null

        @SerializedName("style")
        val style: Int? = null

    }
}
