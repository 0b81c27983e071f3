/*
 * Builds a SyncTripOrderProperty from a SyncTripProperty plus order, business, car and map details
 * taken from a scene parameter. There are two overloads: one for the on-trip base parameter and
 * one for the wait-response scene parameter. Both return null only when syncTripProperty is null.
 * A null param leaves the fields derived from it null, or sets them to fallbacks such as 0L or "".
 * The JvmName annotation fixes the Java-visible class name as SyncTripPropertyKt.
 */
@file:JvmName("SyncTripPropertyKt")

package com.didi.map.flow.scene.ontrip.param

import com.didi.map.flow.scene.waitRsp.WaitRspSceneParam
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty

/**
 * Reads from the orderGetter, bizGetter, carGetter and mapGetter of param. Each getter is
 * null-checked separately, so a missing getter only affects its own fields.
 */
fun convert2SyncTripOrderProperty(
    param: OnTripSceneBaseParam?,
    syncTripProperty: SyncTripProperty?
): SyncTripOrderProperty? {
    // let runs only for a non-null property, so a null input yields null rather than an empty
    // object. Each call builds a fresh SyncTripOrderProperty.
    return syncTripProperty?.let { property ->
        SyncTripOrderProperty().apply {
            // IOrderGetter
            orderId = param?.orderGetter?.getOrderId()
            // IBizIdGetter
            param?.bizGetter?.let {
                bizType = it.bizId
            }
            // If bizGetter is null, both bizType and mapBizType keep whatever default
            // SyncTripOrderProperty gives them.
            param?.bizGetter?.let {
                mapBizType = it.mapBizType
            }
            orderStage = property.orderStage
            isDriverArrived = property.isDriverArrived
            token = param?.token

            // 额外参数 IOrderGetter
            driverId = param?.orderGetter?.getDriverId() ?: 0L
            // driverId falls back to 0L and thirdOrderId to "", while accKey, travelId and
            // passengerPhone stay null when their source is missing.
            thirdOrderId = param?.orderGetter?.getThirdOrderId() ?: ""
            accKey = param?.bizGetter?.acckey
            travelId = param?.orderGetter?.getTravelId()
            passengerPhone = param?.phoneNum

            lastOrderId = property.lastOrderId
            orderStartPoint = property.orderStartPoint
            orderGetOnPoint = property.orderGetOnPoint
            orderDestPoint = property.orderDestPoint
            orderApproachPoints = property.orderApproachPoints
            // ICarGetter
            licensePlateNum = param?.carGetter?.getLicensePlateNum()
            carColorAndBrand = param?.carGetter?.getCarColorAndBrand()

            policyInfo = property.policyInfo
            // Each position is read from the matching point, so a null point also makes its
            // position null.
            orderStartPosition = property.orderStartPoint?.pointLatLng
            orderGetOnPosition = property.orderGetOnPoint?.pointLatLng
            orderDestPosition = property.orderDestPoint?.pointLatLng
            miniBusStartOdPoint = property.miniBusStartOdPoint
            miniBusEndOdPoint = property.miniBusEndOdPoint
            orderOldStartPoint = property.orderOldStartPoint
            carPoolStartPointResId = property.carPoolStartPointResId
            carPoolStartPointResIdU = property.carPoolStartPointResIdU
            carPoolStartPointResIdV = property.carPoolStartPointResIdV
            carPoolEndPointResId = property.carPoolEndPointResId
            carPoolEndPointResIdU = property.carPoolEndPointResIdU
            carPoolEndPointResIdV = property.carPoolEndPointResIdV
            // IMapGetter
            access_key_id = param?.mapGetter?.getAccessKeyId() ?: 0
            origin_id = param?.mapGetter?.getOriginId() ?: 0L
            client_type = param?.mapGetter?.getClientType() ?: 0L
            user_type = param?.mapGetter?.getUserType() ?: 0L
            terminal_id = param?.mapGetter?.getTerminalId() ?: 0L
            SDKMapType = param?.mapGetter?.getSDKMapType() ?: ""
            sfcParam = property.sfcParam
            callerId = property.callerId
            isNetCarPlatformSyncTrip = property.isNetCarPlatformSyncTrip
            pickUpPoint = property.pickUpPoint
            dropOffPoint = property.dropOffPoint
            updateId = property.updateId
            // hideOdPoi and the carPool values are set only in this overload.
            hideOdPoi = property.hideOdPoi
        }
    }
}

/**
 * Reads the flat fields of WaitRspSceneParam. It has no car or map getter data, thirdOrderId,
 * travelId, hideOdPoi or carPool values, and it always sets isHideLastOrderEndName to true.
 */
fun convert2SyncTripOrderProperty(
    param: WaitRspSceneParam?,
    syncTripProperty: SyncTripProperty?
): SyncTripOrderProperty? {
    return syncTripProperty?.let { property ->
        SyncTripOrderProperty().apply {
            orderId = param?.orderId
            // IBizIdGetter
            param?.bizId?.let {
                // A single null check on bizId covers bizType, accKey and mapBizType, so a null
                // bizId leaves all three at their defaults.
                bizType = it.bizId
                accKey = it.acckey
                mapBizType = it.mapBizType
            }
            // 额外参数
            driverId = param?.driverId ?: 0L
            // 额外参数
            isHideLastOrderEndName = true

            orderStage = property.orderStage
            isDriverArrived = property.isDriverArrived
            token = param?.token

            passengerPhone = param?.phoneNum

            lastOrderId = property.lastOrderId
            orderStartPoint = property.orderStartPoint
            orderGetOnPoint = property.orderGetOnPoint
            orderDestPoint = property.orderDestPoint
            orderApproachPoints = property.orderApproachPoints

            policyInfo = property.policyInfo
            // As in the other overload, a null point gives a null position.
            orderStartPosition = property.orderStartPoint?.pointLatLng
            orderGetOnPosition = property.orderGetOnPoint?.pointLatLng
            orderDestPosition = property.orderDestPoint?.pointLatLng

            sfcParam = property.sfcParam
            callerId = property.callerId
            isNetCarPlatformSyncTrip = property.isNetCarPlatformSyncTrip
            pickUpPoint = property.pickUpPoint
            dropOffPoint = property.dropOffPoint
            updateId = property.updateId
        }
    }
}
