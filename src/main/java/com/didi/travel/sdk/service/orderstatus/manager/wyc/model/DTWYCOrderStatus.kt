/*
 * A status payload mapped from JSON by Gson that exposes its fields through the IOrderStatus
 * getters. flowStatus has no JSON name and is filled in by DTWYCStatusManager.updateOrderStatus
 * before the object is stored.
 */
package com.didi.travel.sdk.service.orderstatus.manager.wyc.model

import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.google.gson.annotations.SerializedName

class DTWYCOrderStatus: IOrderStatus{

    @SerializedName("interval_time")
    var intervalTime: Int = 0

    @SerializedName("is_silent")
    var isSilent: Int = 0

    /**
     * Only the value 1 means timed out; 0 or any other number reads as false in dtIsTimeout.
     */
    @SerializedName("is_timeout")
    var isTimeOut: Int = 0

    @SerializedName("new_order_id")
    var newOrderId: String? = null

    @SerializedName("order_id")
    var orderId: String? = null

    @SerializedName("status")
    var orderStatus: Int = 0

    @SerializedName("sub_status")
    var subStatus: Int = 0

    /**
     * Nullable although it starts as false.
     */
    @SerializedName("prepay_query")
    var prepayQuery: Boolean? = false

    var flowStatus: DTFlowStatus? = null

    /**
     * Always 0, whatever the payload holds.
     */
    override fun dtSctxSwitch(): Int {
        return 0
    }

    override fun dtIntervalTime(): Int {
        return intervalTime
    }

    override fun dtIsSilent(): Int {
        return isSilent
    }

    override fun dtIsTimeout(): Boolean {
        return isTimeOut == 1
    }

    override fun dtNewOrderId(): String? {
        return newOrderId
    }

    override fun dtOrderId(): String? {
        return orderId
    }

    override fun dtStatus(): Int {
        return orderStatus
    }

    /**
     * Always 0, whatever the payload holds.
     */
    override fun dtSceneType(): Int {
        return 0
    }

    override fun dtSubStatus(): Int {
        return subStatus
    }
}
