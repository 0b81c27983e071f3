/*
 * Gson response model for the pre-cancel step. Its data holds a dialog's title and subtitle and
 * the labels of its cancel and confirm buttons. It also holds a nested KFSFCData with an intercept
 * type and a hold icon. Every field is nullable, so a key missing from the JSON leaves that field
 * null instead of failing the parse.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel

@Keep
class KFSFCPreCancelOrderModel : KFSFCBaseModel() {

    /**
     * Only parsing can set this. It is null when the response has no data object.
     */
    var data: Data? = null
        private set

    @Keep
    data class Data(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("cancel_button_title")
        val cancelButtonTitle: String?,
        @SerializedName("confirm_button_title")
        val confirmButtonTitle: String?,
        @SerializedName("kfsfc_data")
        val kfsfcData: KFSFCData?,
    )

    /**
     * A nested object read from the kfsfc_data key of data.
     */
    @Keep
    data class KFSFCData(
        @SerializedName("intercept_type")
        val interceptType: String?,
        @SerializedName("hold_icon")
        val holdIcon: String?,
    ) {
        override fun toString(): String {
            return "KFSFCData(interceptType=$interceptType, holdIcon=$holdIcon)"
        }
    }
}
