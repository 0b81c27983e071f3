package com.didi.map.flow.scene.sfcar.param

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty

/**
 * Returns null only when syncTripProperty is null. A null onTripSceneBaseParam still gives an
 * object, with its order, token and identity fields null.
 */
fun convert2SyncTripOrderProperty(onTripSceneBaseParam: OnTripSceneBaseParam?, syncTripProperty: SyncTripProperty?): SyncTripOrderProperty? {
    if (syncTripProperty == null) {
        return null
    }
    val syncTripOrderProperty = SyncTripOrderProperty()
    syncTripOrderProperty.orderId = onTripSceneBaseParam?.orderGetter?.orderId
    // bizType and driverId are assigned only when their getter exists, so they otherwise keep
    // SyncTripOrderProperty's default. The other copied fields are overwritten with null instead.
    onTripSceneBaseParam?.bizGetter?.let { syncTripOrderProperty.bizType = it.bizId }
    syncTripOrderProperty.orderStage = syncTripProperty.orderStage
    syncTripOrderProperty.isDriverArrived = syncTripProperty.isDriverArrived
    syncTripOrderProperty.token = onTripSceneBaseParam?.token
    onTripSceneBaseParam?.orderGetter?.let { syncTripOrderProperty.driverId = it.driverId }
    syncTripOrderProperty.accKey = onTripSceneBaseParam?.bizGetter?.acckey
    syncTripOrderProperty.travelId = onTripSceneBaseParam?.orderGetter?.travelId
    syncTripOrderProperty.passengerPhone = onTripSceneBaseParam?.phoneNum

    syncTripOrderProperty.lastOrderId = syncTripProperty.lastOrderId
    syncTripOrderProperty.orderStartPoint = syncTripProperty.orderStartPoint
    syncTripOrderProperty.orderGetOnPoint = syncTripProperty.orderGetOnPoint
    syncTripOrderProperty.orderDestPoint = syncTripProperty.orderDestPoint
    syncTripOrderProperty.orderApproachPoints = syncTripProperty.orderApproachPoints
    // Each position is read from its matching point, so a null point gives a null position.
    syncTripOrderProperty.orderStartPosition = syncTripProperty.orderStartPoint?.pointLatLng
    syncTripOrderProperty.orderGetOnPosition = syncTripProperty.orderGetOnPoint?.pointLatLng
    syncTripOrderProperty.orderDestPosition = syncTripProperty.orderDestPoint?.pointLatLng
    syncTripOrderProperty.orderTravelPoints = syncTripProperty.orderTravelPoints
    syncTripOrderProperty.isNetCarPlatformSyncTrip = syncTripProperty.isNetCarPlatformSyncTrip
    return syncTripOrderProperty
}
