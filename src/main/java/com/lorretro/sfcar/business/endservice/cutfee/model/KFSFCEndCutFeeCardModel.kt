/*
 * Holds the cut-fee card response: Gson fills the nullable data field from the "data" key, and
 * DataInfo carries the card's top text, amount, optional progress, bottom text and jump URLs that
 * the card view renders.
 */
package com.lorretro.sfcar.business.endservice.cutfee.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

class KFSFCEndCutFeeCardModel : KFSFCBaseObject() {

    @SerializedName("data")
    var data: DataInfo? = null
        /**
         * The private setter leaves data writable only inside this class or by Gson's reflection.
         */
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    data class DataInfo(
        @SerializedName("top_icon") val topIcon: String?,
        @SerializedName("top_text") val topText: String?,
        @SerializedName("top_amount") val topAmount: String?,
        @SerializedName("progress") val progress: String? = null,
        @SerializedName("show_progress_bar") val showProgressBar: Int = 0,
        @SerializedName("bottom_icon") val bottomIcon: String?,
        @SerializedName("bottom_text") val bottomText: String?,
        @SerializedName("h5_jump_url") val h5JumpUrl: String?,
        @SerializedName("wx_mini_jump_url") val wxMiniJumpUrl: String?
    )
}
