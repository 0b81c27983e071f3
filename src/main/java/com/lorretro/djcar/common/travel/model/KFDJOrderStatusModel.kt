/*
 * Wraps an order-status response whose data payload is DataInfo and converts it into the travel
 * SDK's DTWYCOrderStatus. toTDSModel replaces each missing number with 0 and a missing prepay flag
 * with false, so a response with null data yields status 0 and null ids.
 */
package com.lorretro.djcar.common.travel.model

import com.didi.travel.sdk.service.orderstatus.manager.wyc.model.DTWYCOrderStatus
import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJOrderStatusModel: KFPubBaseResponse<KFDJOrderStatusModel.DataInfo>() {

    fun toTDSModel() = DTWYCOrderStatus().apply {
        orderId = data?.oid
        orderStatus = data?.status ?: 0
        subStatus = data?.subStatus ?: 0
        isTimeOut = data?.isTimeOut ?: 0
        // The `?: 0` is still needed even though intervalTime is a non-null Int, because data
        // itself may be null.
        intervalTime = data?.intervalTime ?: 0
        prepayQuery = data?.prepayQuery ?: false
        newOrderId = data?.newOrderId
        isSilent = data?.isSilent ?: 0
    }

    data class DataInfo(
        @SerializedName("order_id") val oid: String?,
        @SerializedName("status") val status: Int?,
        @SerializedName("sub_status") val subStatus: Int?,
        @SerializedName("is_timeout") val isTimeOut: Int?,
        @SerializedName("prepay_query") val prepayQuery: Boolean?,
        @SerializedName("interval_time") val intervalTime: Int,
        @SerializedName("new_order_id") val newOrderId: String,
        @SerializedName("is_silent") val isSilent: Int?,
    )

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
