/*
 * Serializable holder for a pushed passenger status-change payload, with every field nullable.
 * Unlike DTSFCOrderStatus, interval_time and new_order_id are Int here. Its toString leaves out
 * the timeout, repay, prepaid and new-order fields.
 */
package com.didi.travel.sdk.service.orderstatus.manager.sfc.model

import java.io.Serializable

/**
 * 顺风车PsgStatusChange数据映射类
 */
class SFCPushStatusChangeModel : Serializable {


    var invite_status:Int? = 0

    //正式叫单状态
    var begin_travel:Int? = 0

    var oid: String? = null

    var order_status:Int? = null

    var invite_id:String? = null

    var is_timeout:Int? = null

    var is_repay:Int? = null

    var is_prepaid:Int? = null

    var interval_time:Int? = 0

    var new_order_id:Int? = null

    override fun toString(): String {
        return "SFCPushStatusChangeModel(order_status=$order_status, invite_status=$invite_status, begin_travel=$begin_travel, interval_time=$interval_time, oid=$oid, invite_id=$invite_id)"
    }
}
