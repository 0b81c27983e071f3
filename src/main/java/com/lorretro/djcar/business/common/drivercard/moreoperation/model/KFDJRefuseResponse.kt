/*
 * Gson model for a cancel prompt. It carries a title, subtitle and button labels, an integer read
 * from the "pay" key, and a nested block with an icon, text, link and action code that the cancel
 * dialog content view uses to choose which row it shows.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJRefuseResponse : KFPubBaseResponse<KFDJRefuseResponse.DataInfo>() {
    @Keep
    data class DataInfo(
        @SerializedName("subtitle")
        var subTitle: String? = null,
        @SerializedName("pay")
        var cancelType: Int? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("cancel_button")
        var cancelButton: String? = null,
        @SerializedName("confirm_button")
        var confirmButton: String? = null,
        @SerializedName("valet_info")
        var kfValetData: KFValetData? = null
    )

    /**
     * The content view handles action 1 (call row) and 2 (link row); linkUrl is only passed on for
     * action 2.
     */
    @Keep
    data class KFValetData(
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("link_url")
        var linkUrl: String? = null,
        @SerializedName("action")
        var action: Int? = null,
    )
}
