/*
 * A Gson-mapped card payload whose fields are all nullable, so a missing JSON key becomes null.
 * The presenter branches on type and compares showCtrl with the two constants below. Serializable
 * lets it be placed in Intent or Bundle extras.
 */
package com.zenvinia.sdk.sidebar.coupon.kcard

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KcardInfo(
    val link: String?,
    val title: String?,
    val desc: String?,
    @SerializedName("show_ctrl")
    val showCtrl: Int?,
    @SerializedName("btn_lbl")
    val btnLbl: String?,
    @SerializedName("icon_url")
    val iconUrl: String?,
    @SerializedName("member_card_type")
    val type: String?,
    @SerializedName("logo_url")
    val logoUrl: String?
) : Serializable {
    companion object {

        /**
         * 卡片未购买
         */
        const val SHOW_CTRL_NOT_PURCHASED = 0

        /**
         * 卡片已购买
         */
        const val SHOW_CTRL_PURCHASED = 1
    }
}
