/*
 * Gson response model for a prepay-creation call; its data carries only out_trade_id.
 */
package com.lorretro.sfcar.business.waitservice.prepay.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

class KFSFCCreatePrepayModel : KFSFCBaseObject() {

    @SerializedName(value = "data")
    var data: DataInfo? = null
        /**
         * Callers can only read data; Gson fills it by reflection while parsing.
         */
        private set

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    data class DataInfo(
        @SerializedName(value = "out_trade_id")
        val outTradeId: String?,
    )
}
