/*
 * Builds the sync-trip settings for the passenger's in-service map and keeps them current. At
 * setup, initSyncTripParam puts a walk line, the car icon, a route-info listener and a property
 * built without route points into the scene parameter. The listener forwards eta and distance to
 * whichever etaCallback is set at that moment. removeSyncTripRes clears that callback, so later
 * route updates are dropped. Once setSyncTripMapScene has stored the controller,
 * updateSyncTripOrderProperty rebuilds the property from the card's route points and pushes it.
 * Before that, the push is skipped. Order stage, driver-arrival flag, start, destination and
 * pick-up points all come from the current order service.
 */
package com.lorretro.sfcar.common.map.mapscene.inservice

import com.didi.common.map.model.LatLng
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController
import com.didi.map.flow.scene.sfcar.param.OnTripSceneParam
import com.didi.map.flow.scene.sfcar.param.SyncTripParam
import com.didi.map.flow.scene.sfcar.param.SyncTripProperty
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.inservice.carpoolcard.model.KFSFCCarPoolCardModel
import com.lorretro.sfcar.business.inservice.page.KFSFCInServiceInteractor
import com.lorretro.sfcar.common.map.listener.IKFSFCSyncTrip
import com.lorretro.sfcar.common.map.mapscene.KFSFCServiceMapScene
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.foundation.KFSFCConstant

class KFSFCSyncTripModular(interactor: KFSFCInServiceInteractor? = null) : IKFSFCSyncTrip {

    var onTripScene: ISFCarOnTripSceneController? = null

    /**
     * 途径点列表缓存
     */
    val routePoints = arrayListOf<SyncTripOdPoint>()

    var etaCallback: ((KFSFCEtaDistance) -> Unit)? = null

    override fun initSyncTripParam(onTripSceneParam: OnTripSceneParam) {
        val syncTripParam = SyncTripParam()
        syncTripParam.isShowWalkLine = true
        // Passing null leaves routePoints untouched, so the initial property carries whatever the
        // cache already holds, which is empty on a fresh instance.
        syncTripParam.syncTripProperty = buildSyncTripProperty(null)
        // 路线信息变化时回调 eta 与距离
        syncTripParam.setRouteInfoChangeListener { eta, distance ->
            etaCallback?.invoke(KFSFCEtaDistance(eta, distance))
        }
        syncTripParam.carDescriptor = KFSFCServiceMapScene.getCarBitmapDescriptor()
        onTripSceneParam.syncTripParam = syncTripParam
    }

    override fun removeSyncTripRes() {
        etaCallback = null
    }

    override fun setSyncEtaCallback(block: (KFSFCEtaDistance) -> Unit) {
        etaCallback = block
    }

    override fun setSyncTripMapScene(onTripScene: ISFCarOnTripSceneController?) {
        this.onTripScene = onTripScene
    }

    override fun updateSyncTripOrderProperty(routePoint: List<KFSFCCarPoolCardModel.RoutePoint>?) {
        onTripScene?.setSyncTripOrderProperty(
            buildSyncTripProperty(routePoint)
        )
    }

    /**
     * routePoints is shared state. It is cleared and refilled only when a non-null, non-empty list
     * is passed. A null or empty list keeps the previous waypoints in the result.
     */
    fun buildSyncTripProperty(it: List<KFSFCCarPoolCardModel.RoutePoint>?): SyncTripProperty {
        // With no passenger travel service, the stage falls back to Default, which counts as an
        // early stage in the comparisons below.
        val mTripPsgStage = KFSFCOrderService.getPsgTravelService()?.currentFlowStatus()
            ?: DTSFCFlowStatus.KFSFCFlowStatus_Default

        // 1.设置途径点列表
        val subList = it?.takeIf { list -> KotlinUtils.isNotNullOrEmpty(list) }?.let { list ->
            this.routePoints.clear()
            if (list.isNotEmpty()) {
                // 预估接驾、上车前、等待接驾、司机到达后，此时只有起点，途径点将全部显示为目的地
                // 上车后、送驾中，将只显示未到达的途径点
                if (mTripPsgStage > DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing) {
                    // 上车后、送驾中，将只显示未到达的途径点
                    val arriveIndex = list.indexOfFirst { point ->
                        point.type == 4
                    }
                    // 当前途径点列表是否已全部到达
                    if (arriveIndex in 0 until list.size) {
                        // Example: after WaitingDriveComing with types [1, 1, 4, 1], arriveIndex
                        // is 2, so only the first two points are kept. If no point has type 4,
                        // indexOfFirst gives -1 and no waypoints are shown. The result is a view
                        // over the caller's list.
                        return@let list.subList(0, arriveIndex)
                    } else {
                        return@let emptyList<KFSFCCarPoolCardModel.RoutePoint>()
                    }
                } else {
                    // 预估接驾、上车前、等待接驾、司机到达后，此时只有起点，途径点将全部显示为目的地
                    val arriveIndex = list.indexOfFirst { point ->
                        point.type == 3
                    }
                    // 当前途径点列表是否已全部到达
                    if (arriveIndex in 0 until list.size) {
                        // The same cut is made at the first type-3 point. For example, types [2,
                        // 3, 2] keep only the first point.
                        return@let list.subList(0, arriveIndex)
                    } else {
                        return@let emptyList<KFSFCCarPoolCardModel.RoutePoint>()
                    }
                }
            }
            emptyList<KFSFCCarPoolCardModel.RoutePoint>()
        }

        // Points whose getResId() is null or whose pointStatus is 1 are skipped. Each remaining
        // point becomes a SyncTripOdPoint appended to the cache, with a missing lat or lon
        // becoming 0.0.
        subList?.filter {
            null != it.getResId() && it.pointStatus != 1
        }?.forEach {
            val routePoint = SyncTripOdPoint()
            routePoint.odType = it.getMapType()

            routePoint.pointPoiName = it.pointName
            // 设置途径点坐标
            routePoint.pointLatLng = LatLng(it.lat ?: 0.0, it.lon ?: 0.0)
            routePoint.resId = it.getResId() ?: R.drawable.kf_sfc_inservice_map_car_in
            routePoints.add(routePoint)
        }

        LogUtil.fi("KFSFCSyncTripModular finalRouteList :${routePoints} size: ${routePoints.size} with: obj =[${this@KFSFCSyncTripModular}]")

        val syncTripProperty = SyncTripProperty()

        // 2.当前所处的订单阶段
        val orderStage = if (mTripPsgStage >= DTSFCFlowStatus.KFSFCFlowStatus_TripBegun) {
            // 用来判断是否达到了开始行程状态
            KFSFCConstant.ORDER_STAGE_ON_TRIP
        } else {
            KFSFCConstant.ORDER_STAGE_WAIT_PICK
        }
        // Stages at or after TripBegun map to the on-trip stage. Every earlier stage, Default
        // included, maps to waiting for pick-up.
        syncTripProperty.orderStage = orderStage

        // 3.当前是否到达了指定上车点点
        // 用来判断当前司机是否到达上车点
        val isDriverArrived = mTripPsgStage == DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived
        // This is true only for exactly DriverArrived. Once the stage moves past it, the flag goes
        // back to false.
        syncTripProperty.isDriverArrived = isDriverArrived

        // 4.要传入当前的订单字段
        val currentOrderModel = KFSFCOrderService.currentPsgDetailModel()

        // 4-1设置起点
        val orderStartPoint = SyncTripOdPoint()
        // If the order model or any field on the path is null, the id and name stay null and the
        // coordinates become 0.0, 0.0.
        orderStartPoint.pointPoiId = currentOrderModel?.data?.orderInfo?.fromPoiId
        orderStartPoint.pointPoiName = currentOrderModel?.data?.orderInfo?.fromName
        orderStartPoint.pointLatLng = LatLng(
            currentOrderModel?.data?.orderInfo?.fromLat ?: 0.0,
            currentOrderModel?.data?.orderInfo?.fromLng ?: 0.0
        )
        syncTripProperty.orderStartPoint = orderStartPoint

        // 4-2设置终点
        val orderDestPoint = SyncTripOdPoint()
        orderDestPoint.pointPoiId = currentOrderModel?.data?.orderInfo?.toPoiId
        orderDestPoint.pointPoiName = currentOrderModel?.data?.orderInfo?.toName
        orderDestPoint.pointLatLng = LatLng(
            currentOrderModel?.data?.orderInfo?.toLat ?: 0.0,
            currentOrderModel?.data?.orderInfo?.toLng ?: 0.0
        )
        syncTripProperty.orderDestPoint = orderDestPoint

        // 4-4设置途径点
        val orderTravelPoints = routePoints

        // 4-5 设置上车点
        val orderGetOnPoint = SyncTripOdPoint()
        // The pick-up point repeats the order's start point field for field.
        orderGetOnPoint.pointPoiId = currentOrderModel?.data?.orderInfo?.fromPoiId
        orderGetOnPoint.pointPoiName = currentOrderModel?.data?.orderInfo?.fromName
        orderGetOnPoint.pointLatLng = LatLng(
            currentOrderModel?.data?.orderInfo?.fromLat ?: 0.0,
            currentOrderModel?.data?.orderInfo?.fromLng ?: 0.0
        )

        // This assigns the shared cache list itself, so its contents are whatever the last build
        // given a non-empty list left in it.
        syncTripProperty.orderTravelPoints = orderTravelPoints
        syncTripProperty.orderGetOnPoint = orderGetOnPoint

        return syncTripProperty
    }

}
