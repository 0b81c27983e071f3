/*
 * Gson response model whose product_key object carries call data: a virtual flag, bind data, two
 * phone numbers and optional degrade data.
 */
package com.lorretro.pubmodule.bird.call.model

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseModel

class KFPubCallOrNOSecurityModel : KFPubBaseModel()  {
    @SerializedName("product_key")
    var numberProduct: NumberProduct? = null
    /**
     * virtual arrives as an Int flag rather than a Boolean, and it is 0 when absent.
     */
    data class NumberProduct(
            @SerializedName("is_virtual")
            var virtual: Int = 0,
            @SerializedName("cusBindData")
            var numberProtectSecret: String = "",
            @SerializedName("phone")
            var phone: String? = null,
            @SerializedName("driver_phone")
            var driverPhone: String? = null,
            @SerializedName("degrade_data")
            var degradeData: DegradeData? = null
    )
    /**
     * Content text, button label and a pop-once flag, all optional, with null or false defaults.
     */
    data class DegradeData(
            @SerializedName("content")
            var content: String? = null,
            @SerializedName("ack_button")
            var ackButton: String? = null,
            @SerializedName("pop_once")
            var popOnce: Boolean = false
    )
}
