/*
 * Builds the SDK's SyncTripOrderProperty from two sources: identity and order ids from
 * OnTripSceneBaseParam, and trip stage and route points from SyncTripProperty.
 * convert2SyncTripOrderProperty needs only the trip property. A missing base param leaves the
 * identity fields null rather than failing. SyncTripProperty itself is a serializable holder of
 * the trip's stage, arrival flag and pickup, destination, approach and travel points.
 */
package com.didi.map.flow.scene.sfcar.param

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint
import java.io.Serializable

/**
 * Returns null only when syncTripProperty is null. A null onTripSceneBaseParam still yields an
 * object carrying stage and point data, with orderId, token, accKey, travelId and passengerPhone
 * set to null.
 */
fun convert2SyncTripOrderProperty(onTripSceneBaseParam: OnTripSceneBaseParam?, syncTripProperty: SyncTripProperty?): SyncTripOrderProperty? {
    if (syncTripProperty == null) {
        return null
    }
    val syncTripOrderProperty = SyncTripOrderProperty()
    syncTripOrderProperty.orderId = onTripSceneBaseParam?.orderGetter?.orderId
    // Assigned only when a bizGetter exists, so with no getter bizType keeps whatever default
    // SyncTripOrderProperty gives it instead of being overwritten.
    onTripSceneBaseParam?.bizGetter?.let { syncTripOrderProperty.bizType = it.bizId }
    syncTripOrderProperty.orderStage = syncTripProperty.orderStage
    syncTripOrderProperty.isDriverArrived = syncTripProperty.isDriverArrived
    syncTripOrderProperty.token = onTripSceneBaseParam?.token
    // Like bizType, driverId is left at its default when there is no orderGetter. orderId and
    // travelId are instead assigned the null result of the safe call.
    onTripSceneBaseParam?.orderGetter?.let { syncTripOrderProperty.driverId = it.driverId }
    syncTripOrderProperty.accKey = onTripSceneBaseParam?.bizGetter?.acckey
    syncTripOrderProperty.travelId = onTripSceneBaseParam?.orderGetter?.travelId
    syncTripOrderProperty.passengerPhone = onTripSceneBaseParam?.phoneNum

    syncTripOrderProperty.lastOrderId = syncTripProperty.lastOrderId
    syncTripOrderProperty.orderStartPoint = syncTripProperty.orderStartPoint
    syncTripOrderProperty.orderGetOnPoint = syncTripProperty.orderGetOnPoint
    syncTripOrderProperty.orderDestPoint = syncTripProperty.orderDestPoint
    syncTripOrderProperty.orderApproachPoints = syncTripProperty.orderApproachPoints
    // Each position is the pointLatLng of the matching point, so a missing start, get-on or
    // destination point gives a null position alongside the null point.
    syncTripOrderProperty.orderStartPosition = syncTripProperty.orderStartPoint?.pointLatLng
    syncTripOrderProperty.orderGetOnPosition = syncTripProperty.orderGetOnPoint?.pointLatLng
    syncTripOrderProperty.orderDestPosition = syncTripProperty.orderDestPoint?.pointLatLng
    // miniBusStartOdPoint, miniBusEndOdPoint, policyInfo and sfcParam are not carried into the
    // result.
    syncTripOrderProperty.orderTravelPoints = syncTripProperty.orderTravelPoints
    syncTripOrderProperty.isNetCarPlatformSyncTrip = syncTripProperty.isNetCarPlatformSyncTrip
    return syncTripOrderProperty
}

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

    /**
     * Defaults to false and is copied straight into the converted property.
     */
    var isNetCarPlatformSyncTrip = false
    /**
     * orderTravelPoints is left out of this text, while the mini-bus points, policyInfo and
     * sfcParam are included.
     */
    override fun toString(): String {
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
