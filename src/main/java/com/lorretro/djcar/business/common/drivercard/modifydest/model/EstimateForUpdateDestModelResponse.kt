/*
 * Models the reply to a destination-change estimate, which Gson reads into DataInfo. @Keep stops
 * code shrinkers from removing or renaming this class.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

@Keep
class EstimateForUpdateDestModelResponse : KFPubBaseResponse<EstimateForUpdateDestModelResponse.DataInfo>() {

    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Several JSON keys map to fields with other names, for example title_suffix to discount and
     * confirm_button_title to positiveBtn. If refresh is absent, isRefresh stays 0.
     */
    data class DataInfo(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("title_suffix")
        var discount: String? = null,
        @SerializedName("sub_title")
        var subTitle: String? = null,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("confirm_button_title")
        var positiveBtn: String? = null,
        @SerializedName("cancel_button_title")
        var negativeBtn: String? = null,
        @SerializedName("refresh")
        var isRefresh: Int  = 0
    )
}
