/*
 * Describes a network response whose data payload is a DataInfo that Gson fills from snake_case
 * JSON keys. Every payload field has a default, so a missing key leaves null, or zero for the
 * status.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest.model

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class UpdateDestinationResponse : KFPubBaseResponse<UpdateDestinationResponse.DataInfo>() {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Delegates to the base clone. The override is made public so outside callers can copy a
        // response, and it may throw CloneNotSupportedException as declared.
        return super.clone()
    }

    /**
     * Each property is bound to the JSON key in its SerializedName, not to its Kotlin name.
     */
    data class DataInfo(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("help_button_title")
        var helpTxt: String? = null,
        @SerializedName("confirm_button_title")
        var confirmBtn: String? = null,
        @SerializedName("service_phone")
        var servicePhone: String? = null,
        @SerializedName("update_status")
        var isUpdateStatus: Int = 0,
        @SerializedName("out_trade_id")
        var outTradeId: String? = null,
        @SerializedName("pupdate_trace_id")
        var pupdateTraceId: String? = null,
        @SerializedName("callback_url")
        var callbackUrl: String? = null,
    )
}
