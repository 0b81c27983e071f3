/*
 * Holds a Gson-parsed order-status response and converts it into the travel SDK's
 * DTSFCOrderStatus. The data block has a private setter, so in the code shown only Gson's
 * reflection fills it. toTDSModel copies each field across, turning missing integer flags into 0
 * and copying the optional both-call info into the SDK's nested type. When data is null, the
 * result is a DTSFCOrderStatus from its no-argument constructor with no fields set here.
 */
package com.lorretro.sfcar.common.net.model

import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

class KFSFCOrderStatusModel : KFSFCBaseObject() {

    @SerializedName("data")
    var data: DataInfo? = null
        private set

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Builds a new SDK object on each call, so changes to the result do not reach this model.
     */
    fun toTDSModel(): DTSFCOrderStatus {
        val statusModel = DTSFCOrderStatus()
        data?.let {
            statusModel.oid = it.oid
            // The elvis operator makes a missing status and a status of 0 look the same
            // downstream.
            statusModel.order_status = it.orderStatus ?: 0
            statusModel.sub_order_status = it.subStatus ?: 0
            statusModel.invite_status = it.inviteStatus ?: 0
            // The SDK stores the interval as text, for example 30 becomes "30".
            statusModel.interval_time = it.intervalTime.toString()
            statusModel.begin_travel = it.beginTravel ?: 0
            statusModel.is_timeout = it.isTimeOut() ?: 0
            statusModel.is_prepaid = it.isPrePaid() ?: 0
            statusModel.is_repay = it.isRepay() ?: 0
            statusModel.invite_id = it.inviteId
            statusModel.new_order_id = it.newOrderId
            statusModel.is_silent = it.isSilent() ?: 0
            // Both-call info is copied only when the response has it, otherwise the SDK object's
            // own value stays.
            it.bothCallData?.let { callInfo ->
                val callData = DTSFCOrderStatus.KFSFCBothCallData()
                callData.bothCallType = callInfo.bothCallType
                callData.assignProductType = callInfo.assignProductType
                statusModel.bothCallData = callData
            }
        }
        return statusModel
    }

    /**
     * The four is_ flags are private properties read through functions of the same name and hold
     * Int values, not booleans.
     */
    data class DataInfo(
        @SerializedName("order_status")
        val orderStatus: Int?,
        @SerializedName("sub_status")
        val subStatus: Int?,
        @SerializedName("invite_status")
        val inviteStatus: Int?,
        @SerializedName("is_timeout")
        private val isTimeOut: Int?,
        @SerializedName("is_prepaid")
        private val isPrePaid: Int?,
        @SerializedName("is_repay")
        private val isRepay: Int?,
        @SerializedName("begin_travel")
        val beginTravel: Int?,
        @SerializedName("interval_time")
        val intervalTime: Int,
        @SerializedName("oid")
        val oid: String?,
        @SerializedName("invite_id")
        val inviteId: String,
        @SerializedName("new_order_id")
        val newOrderId: String,
        @SerializedName("is_silent")
        private val isSilent: Int?,
        @SerializedName("both_call_info")
        var bothCallData: KFSFCBothCallData? = null
    ) {
        fun isPrePaid() = isPrePaid

        fun isRepay() = isRepay

        fun isSilent() = isSilent

        fun isTimeOut() = isTimeOut
    }

    /**
     * When the JSON leaves out a field, its default of 0 stays.
     */
    class KFSFCBothCallData {
        @SerializedName("assign_product_type")
        var assignProductType: Int = 0

        @SerializedName("both_call_type")
        var bothCallType: Int = 0
    }
}
