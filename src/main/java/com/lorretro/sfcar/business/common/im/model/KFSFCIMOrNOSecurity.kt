/*
 * Carries the IM session response through Gson: product id and key, a nested number-product block,
 * and the passenger nickname.
 */
package com.lorretro.sfcar.business.common.im.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel

class KFSFCIMOrNOSecurity : KFSFCBaseModel() {

    /**
     * 会话产品 ID
     */
    @SerializedName("im_product_id")
    var productId: Int? = null

    /**
     * 会话产品的密钥
     */
    @SerializedName("im_key")
    var imSecret: String? = null

    /**
     * The product_key JSON key maps to the nested object, not to a plain string.
     */
    @SerializedName("product_key")
    var mNumberProduct: NumberProduct? = null

    @SerializedName("passenger_nickname")
    var passengerNickname: String? = null

    /**
     * Only numberProtectSecret is non-null in the constructor and defaults to empty. The driver
     * phone and degrade data default to null.
     */
    data class NumberProduct(
        @SerializedName("cusBindData")
        var numberProtectSecret: String = "",
        @SerializedName("driver_phone")
        var mDriverPhone: String? = null,
        @SerializedName("degrade_data")
        var degradeData: DegradeData? = null
    )

    /**
     * Both texts may be null, so callers must check them before showing either.
     */
    data class DegradeData(
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("ack_button")
        var ackButton: String? = null
    )
}
