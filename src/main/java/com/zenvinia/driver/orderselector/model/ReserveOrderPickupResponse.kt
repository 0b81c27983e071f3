/*
 * Parses the pickup reply, whose "data" holds an optional intercept dialog and its status code;
 * both stay null when the server omits them.
 */
package com.zenvinia.driver.orderselector.model

import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.annotations.SerializedName

class ReserveOrderPickupResponse(@SerializedName("data") val data: Data?) : BaseNetResponse() {
    data class Data(
        @SerializedName("intercept") var interceptDialogInfo: DialogServiceProvider.DialogInfo? = null,
        @SerializedName("intercept_status") var interceptStatus: Int? = null,
    )
}
