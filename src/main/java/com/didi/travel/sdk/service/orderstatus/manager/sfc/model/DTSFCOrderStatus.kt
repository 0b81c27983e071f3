/*
 * Holds a ride-sharing order's status fields as plain mutable properties and exposes them through
 * the ISFCOrderStatus accessors. The accessors turn 0/1 integer flags into Booleans and null
 * numbers into 0. Sub-status, scene type and sctx switch are always 0, so a translator that reads
 * dtSubStatus falls into each status's default branch. The nested KFSFCBothCallData alone decides
 * isBothSFCCall.
 */
package com.didi.travel.sdk.service.orderstatus.manager.sfc.model

import com.didi.travel.sdk.common.DTSFCFlowStatus

/**
 * 顺风车订单状态信息
 */
class DTSFCOrderStatus : ISFCOrderStatus {

    /**
     * 应答状态
     */
    var invite_status: Int = 0
    /**
     * 正式叫单状态
     */
    var begin_travel: Int = 0

    /**
     * Delegates to the interface default, which returns the flowStatus property exactly as it was
     * last set.
     */
    override fun getDTFlowStatus(): DTSFCFlowStatus? {
        return super.getDTFlowStatus()
    }

    override fun getDTInviteStatus(): Int {
        return this.invite_status
    }

    override fun getDTBeginTravel(): Int {
        return this.begin_travel
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or any other value gives false.
     */
    override fun isPrePaid(): Boolean {
        return this.is_prepaid == 1
    }

    override fun isRepay(): Boolean {
        return this.is_repay == 1
    }

    //获取超时时长
    override fun dtIntervalTime():Int {
        // A null interval_time gives 0, while a non-numeric string makes toInt throw
        // NumberFormatException.
        return interval_time?.toInt()?: 0
    }


    override fun dtIsSilent(): Int {
        return this.is_silent
    }

    override fun isBothSFCCall(): Boolean {
        // True only when bothCallType is 1 and assignProductType is 2; a null bothCallData, or
        // type 1 with product 1, gives false.
        if (this.bothCallData != null) {
            return this.bothCallData?.bothCallType == 1
                    && this.bothCallData?.assignProductType == 2
        }
        return false
    }

    override fun dtIsTimeout(): Boolean {
        return this.is_timeout == 1
    }

    override fun dtNewOrderId(): String? {
        return this.new_order_id
    }

    override fun dtOrderId(): String? {
        return this.oid
    }

    override fun dtStatus(): Int {
        // A null order_status reads as 0, which DTOrderStatusTranslator.translateStatus maps to
        // KFFlowStatus_Default.
        return order_status ?: 0
    }

    override fun dtSubStatus(): Int {
        return 0
    }

    override fun dtSceneType(): Int {
        return 0
    }

    override fun dtSctxSwitch(): Int {
        return 0
    }

    override var flowStatus: DTSFCFlowStatus? = null

    var oid: String? = null

    var invite_id: String? = null

    /**
     * 订单状态
     */
    var order_status: Int? = null


    var sub_order_status: Int? = null

    //是否超时：1 超时
    var is_timeout: Int = 0

    //是否预支付：1 是，0 否
    var is_prepaid: Int = 0

    //是否追单：1 是，0 否
    var is_repay: Int = 0

    //是否静默
    var is_silent:Int = 0

    //获取超时时间
    var interval_time: String? = null

    // 新的OrderID
    var new_order_id: String? = null

    //BothCall本快信息，如果不存在，则表示无Bothcall本快单
    var bothCallData: KFSFCBothCallData? = null

    class KFSFCBothCallData constructor(){
        //本快BothCall类型
        var bothCallType: Int = 0
        //快车专车分单类型
        var assignProductType: Int = 0
    }

    override fun toString(): String {
        return "DTSFCOrderStatus(oid=$oid, invite_id=$invite_id, order_status=$order_status, sub_order_status=$sub_order_status, invite_status=$invite_status, begin_travel=$begin_travel, interval_time=$interval_time, is_timeout=$is_timeout, is_prepaid=$is_prepaid, is_repay=$is_repay, is_silent=$is_silent, new_order_id=$new_order_id, flowStatus=${this.flowStatus})"
    }

}
