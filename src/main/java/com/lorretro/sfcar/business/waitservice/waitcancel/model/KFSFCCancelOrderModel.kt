/*
 * Gson response model for cancelling an order that extends KFSFCBaseModel and carries an optional
 * toast text inside data.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel

@Keep
class KFSFCCancelOrderModel : KFSFCBaseModel() {

    /**
     * Only reflection-based parsing can set this. It stays null when the response has no data
     * object.
     */
    var data: Data? = null
        private set

    @Keep
    data class Data(
        @SerializedName("toast")
        val toast: String? = null,
    ) {
        override fun toString(): String {
            return "Data(toast=$toast)"
        }
    }
}
