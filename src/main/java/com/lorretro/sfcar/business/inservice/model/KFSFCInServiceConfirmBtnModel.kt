/*
 * Gson-mapped response for a confirm prompt: a title, cancel and confirm button labels, a show
 * type and a countdown. Here data and all DataInfo fields are mutable, so callers can change a
 * parsed instance.
 */
package com.lorretro.sfcar.business.inservice.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

@Keep
class KFSFCInServiceConfirmBtnModel  : KFSFCBaseObject() {

    @SerializedName("data")
    var data: DataInfo? = null

    public override fun clone(): Any {
        return super.clone()
    }

    @Keep
    data class DataInfo(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("cancel_button")
        var cancelButton: String? = null,
        @SerializedName("confirm_button")
        var confirmButton: String? = null,
        @SerializedName("show_type")
        var showType: String? = null,
        @SerializedName("count_down")
        var countDown: Int? = null,
    )
}
