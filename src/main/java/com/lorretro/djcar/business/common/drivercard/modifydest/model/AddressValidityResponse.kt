package com.lorretro.djcar.business.common.drivercard.modifydest.model

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

/**
 * 目的地合法性校验响应模型
 *
 */
class AddressValidityResponse : KFPubBaseResponse<AddressValidityResponse.DataInfo>() {

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        // This only delegates to the base class clone and adds no copying of DataInfo itself.
        return super.clone()
    }

    /**
     * 返回的DataInfo数据
     * @property code Int?
     * @property title String?
     * @property msg String?
     * @property confirmButton String?
     * @property cancelButton String?
     * @property searchId String?
     * @constructor
     */
    data class DataInfo(
        @SerializedName("code")
        var code: Int? = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("msg")
        var msg: String? = null,
        @SerializedName("confirm_button")
        var confirmButton: String? = null,
        @SerializedName("cancel_button")
        var cancelButton: String? = null,
        @SerializedName("search_id")
        var searchId: String? = null
    )
}
