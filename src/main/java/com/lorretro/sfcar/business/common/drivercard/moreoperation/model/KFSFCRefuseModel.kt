/*
 * Gson-mapped response whose optional data holds texts, two button labels, a show type, a jump
 * action and a nested card-info map.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel

@Keep
class KFSFCRefuseModel : KFSFCBaseModel() {
    @SerializedName("data")
    var data: DataInfo? = null


    /**
     * Every property has a default, so Kotlin emits a no-arg constructor. Gson then leaves
     * showType at 0 when the key is absent, but an explicit JSON null sets it to null.
     */
    @Keep
    data class DataInfo(
        @SerializedName("subtitle")
        var subTitle: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("cancel_button")
        var cancelButton: String? = null,
        @SerializedName("confirm_button")
        var confirmButton: String? = null,
        @SerializedName("show_type")
        var showType: Int? = 0,
        @SerializedName("jump_action")
        var jumpAction: String? = null,
        @SerializedName("kfsfc_data")
        var kfsfcData: KFSFCData? = null
    )

    /**
     * Map<*, *> leaves the card info untyped, so readers must check its types.
     */
    @Keep
    data class KFSFCData(
        @SerializedName("invited_driver_card_info")
        var invitedDriverCardInfo: Map<*, *>? = null
    )

}
