/*
 * Holds the sync-trip settings for one order. Callers fill its mutable fields, and
 * convert2SyncTripOrderProperty in SyncTripPropertyKt copies them into a new
 * SyncTripOrderProperty. Every field has a default, so an untouched instance still converts. The
 * class is Serializable, and toString prints a subset of the fields.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint
import java.io.Serializable

class SyncTripProperty:Serializable {
    var isNetCarPlatformSyncTrip = false
    var startEndMarkerModel: StartEndMarkerModel? = null
    var orderStage = 0
    var isDriverArrived = false
    var lastOrderId: String? = null
    var orderStartPoint: SyncTripOdPoint? = null
    var orderGetOnPoint: SyncTripOdPoint? = null
    var orderDestPoint: SyncTripOdPoint? = null
    var orderApproachPoints: List<SyncTripOdPoint>? = null
    var policyInfo: String? = null
    var sfcParam: String? = null
    var miniBusStartOdPoint: SyncTripOdPoint? = null
    var miniBusEndOdPoint: SyncTripOdPoint? = null
    var orderOldStartPoint: SyncTripOdPoint? = null
    var callerId: String? = null
    /**
     * These two are nullable Booleans, so null stays distinct from false. Neither overload of
     * convert2SyncTripOrderProperty copies them.
     */
    var isShowRoute: Boolean? = null
    var isShowMyLocation: Boolean? = null

    /**
     * 叫车点Icon
     */
    var pickUpPoint: SyncTripOdPoint? = null

    /**
     * 目的地Icon
     */
    var dropOffPoint: SyncTripOdPoint? = null
    var updateId: String? = null

    /**
     * Only the OnTripSceneBaseParam overload of convert2SyncTripOrderProperty copies this value.
     */
    var hideOdPoi = 0

    /*carPool*/
    var carPoolStartPointResId = -1
    /**
     * The U/V values default to Float.MIN_VALUE, which is the smallest positive Float and not a
     * negative number. The resource ids default to -1. Only the OnTripSceneBaseParam overload
     * copies these six carPool fields.
     */
    var carPoolStartPointResIdU = Float.MIN_VALUE
    var carPoolStartPointResIdV = Float.MIN_VALUE
    var carPoolEndPointResId = -1
    var carPoolEndPointResIdU = Float.MIN_VALUE
    var carPoolEndPointResIdV = Float.MIN_VALUE

    /**
     * Prints 17 fields, each wrapped in single quotes, so a null field shows as 'null'. It leaves
     * out isNetCarPlatformSyncTrip, isShowRoute, isShowMyLocation, hideOdPoi and the carPool
     * fields.
     */
    override fun toString(): String {
        return "SyncTripProperty {" +
                "orderStage: '" + orderStage + '\'' +
                ", isDriverArrived: '" + isDriverArrived + '\'' +
                ", lastOrderId: '" + lastOrderId + '\'' +
                ", orderStartPoint: '" + orderStartPoint + '\'' +
                ", orderGetOnPoint: '" + orderGetOnPoint + '\'' +
                ", orderDestPoint: '" + orderDestPoint + '\'' +
                ", orderApproachPoints: '" + orderApproachPoints + '\'' +
                ", policyInfo: '" + policyInfo + '\'' +
                ", sfcParam: '" + sfcParam + '\'' +
                ", miniBusStartOdPoint: '" + miniBusStartOdPoint + '\'' +
                ", miniBusEndOdPoint: '" + miniBusEndOdPoint + '\'' +
                ", orderOldStartPoint: '" + orderOldStartPoint + '\'' +
                ", callerId: '" + callerId + '\'' +
                ", startEndMarkerModel: '" + startEndMarkerModel + '\'' +
                ", pickUpPoint: '" + pickUpPoint + '\'' +
                ", dropOffPoint: '" + dropOffPoint + '\'' +
                ", updateId: '" + updateId + '\'' +
                '}'
    }


}
