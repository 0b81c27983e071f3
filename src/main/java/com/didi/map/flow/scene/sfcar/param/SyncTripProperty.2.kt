package com.didi.map.flow.scene.sfcar.param

import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint

import java.io.Serializable

/**
 * Description 同步行程的相关参数
 */
class SyncTripProperty : Serializable {
    /**
     * 订单阶段
     */
    var orderStage = 0
    /**
     * 司机是否已到达
     */
    var isDriverArrived = false

    /**
     * 最后一次的订单ID
     */
    var lastOrderId: String? = null

    /**
     * 订单起点
     */
    var orderStartPoint: SyncTripOdPoint? = null

    /**
     * 订单上车点
     */
    var orderGetOnPoint: SyncTripOdPoint? = null

    /**
     * 订单终点
     */
    var orderDestPoint: SyncTripOdPoint? = null

    /**
     * 此次订单的起点(小巴)
     */
    var miniBusStartOdPoint: SyncTripOdPoint? = null

    /**
     * 此次订单的终点(小巴）
     */
    var miniBusEndOdPoint: SyncTripOdPoint? = null

    /**
     * 订单接近点
     */
    var orderApproachPoints: List<SyncTripOdPoint?>? = null

    /**
     * 订单行程点列表
     */
    var orderTravelPoints: List<SyncTripOdPoint?>? = null

    /**
     * 订单的策略信息
     */
    var policyInfo: String? = null

    /**
     * 订单的sfc参数
     */
    var sfcParam: String? = null

    var isNetCarPlatformSyncTrip = false
    /**
     * Every field except orderTravelPoints appears here, each wrapped in single quotes. Null
     * values print as null.
     */
    override fun toString(): String {
        // Points and lists print through their own toString, so this text holds only the detail
        // those classes give.
        return "SyncTripProperty {" +
                "orderStage: '" + orderStage +
                "', isDriverArrived: '" + isDriverArrived +
                "', lastOrderId: '" + lastOrderId +
                "', orderStartPoint: '" + orderStartPoint +
                "', orderGetOnPoint: '" + orderGetOnPoint +
                "', orderDestPoint: '" + orderDestPoint +
                "', orderApproachPoints: '" + orderApproachPoints +
                "', policyInfo: '" + policyInfo +
                "', sfcParam: '" + sfcParam +
                "', miniBusStartOdPoint: '" + miniBusStartOdPoint +
                "', miniBusEndOdPoint: '" + miniBusEndOdPoint +
                "', isNetCarPlatformSyncTrip: '" + isNetCarPlatformSyncTrip +
                "'}"
    }
}
