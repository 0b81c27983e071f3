/*
 * Gson model for the prepay dialog's content: titles, out_trade_id, pay info, a car-brand list and
 * a discount breakdown. Every field is nullable because any key may be missing from the JSON.
 */
package com.lorretro.sfcar.business.waitservice.prepay.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

class KFSFCPrepayModel : KFSFCBaseObject() {

    @SerializedName(value = "data")
    var data: DataInfo? = null
        private set

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * These data classes have no default values, so Gson builds them without running a
     * constructor, and any absent key stays null.
     */
    data class DataInfo(
        @SerializedName(value = "title")
        val title: String?,
        @SerializedName(value = "sub_title")
        val subTitle: String?,
        @SerializedName(value = "out_trade_id")
        val outTradeId: String?,
        @SerializedName(value = "pay_info")
        val payInfo: PayInfo?,
        @SerializedName(value = "cp_list")
        val cpList: ArrayList<KFSFCCarBrand>?,
        @SerializedName(value = "discount_detail")
        val discountDetail: DiscountDetail?,
    )

    data class DiscountDetail(
        @SerializedName(value = "title")
        val title: String?,
        @SerializedName(value = "details")
        val details: ArrayList<Details>?,
    )

    /**
     * Alternate names let either spelling fill the field; for example, icon_url and name_icon both
     * map to nameIcon. If both keys appear, the one read last wins.
     */
    data class Details(
        @SerializedName(value = "name_icon", alternate = ["icon_url"])
        val nameIcon: String?,
        @SerializedName(value = "tag_icon")
        val tagIcon: String?,
        @SerializedName(value = "discount_name", alternate = ["fee_label"])
        val discountName: String?,
        @SerializedName(value = "price", alternate = ["fee_value"])
        val price: String?,
    )

    /**
     * amount and amountText stay strings, so nothing in this model parses or formats them.
     */
    data class PayInfo(
        @SerializedName(value = "amount")
        val amount: String?,
        @SerializedName(value = "explain")
        val explain: String?,
        @SerializedName(value = "button_text")
        val buttonText: String?,
        @SerializedName(value = "amount_text")
        val amountText: String?,
    )
}
