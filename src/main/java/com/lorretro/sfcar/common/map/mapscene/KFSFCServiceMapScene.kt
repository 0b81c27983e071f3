/*
 * Drives the passenger's in-service map for a ride order by building on-trip scene parameters from
 * the current order detail and status. The class switches the map flow presenter into the on-trip
 * scene and keeps the returned controller. It hands that controller to the bubble and sync-trip
 * delegates, which receive it only through switchOnMapScene. Later refresh, best-view and
 * reset-button calls act through the controller and do nothing until switchOnMapScene has produced
 * one. A shared car icon is fetched when an instance is created, falling back to a bundled
 * drawable.
 */
package com.lorretro.sfcar.common.map.mapscene

import android.graphics.Bitmap

import android.app.Activity
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.Padding
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController
import com.didi.map.flow.scene.sfcar.param.IOrderGetter
import com.didi.map.flow.scene.sfcar.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.sfcar.param.OnTripSceneParam
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripBusinessType
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripParam
import com.didi.map.flow.scene.sfcar.param.SFCarWaitingSceneParam
import com.didi.map.flow.scene.sfcar.param.StartOnTripType
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.SystemUtil
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.onecar.utils.ImageFetcherUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.inservice.page.KFSFCInServiceInteractor
import com.lorretro.sfcar.common.map.listener.IKFSFCInServiceMapScene
import com.lorretro.sfcar.common.map.listener.IKFSFCServiceBubble
import com.lorretro.sfcar.common.map.listener.IKFSFCSyncTrip
import com.lorretro.sfcar.common.map.mapscene.inservice.KFSFCInServiceBubbleModular
import com.lorretro.sfcar.common.map.mapscene.inservice.KFSFCSyncTripModular
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.context
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * Bubble and sync-trip behaviour come from delegate objects created per scene instance, and the
 * optional interactor goes only to the sync-trip delegate.
 */
class KFSFCServiceMapScene(interactor: KFSFCInServiceInteractor? = null) :
    KFSFCBaseMapScene(),
    IKFSFCInServiceMapScene,
    IKFSFCServiceBubble by KFSFCInServiceBubbleModular(),
    IKFSFCSyncTrip by KFSFCSyncTripModular(interactor) {

    companion object {
        /**
         * Lives in the companion, so one fetched icon is shared by every instance, and each new
         * instance overwrites it.
         */
        private var carBitmap: BitmapDescriptor? = null

        private val driverCarIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(
            context, R.drawable.kf_sfc_oc_map_fastcar_driver
        )

        fun downloadDriverCarIcon(block: (bitmap: BitmapDescriptor) -> Unit = {}) {
            val iconUrl = KFSFCOrderService.currentPsgDetailModel()?.data?.driverCard?.moveOnCarImage
            // When the fetch yields a null bitmap the block receives the bundled driverCarIcon, so
            // callers always get a usable descriptor.
            ImageFetcherUtil.getInstance().loadBitmap(context, iconUrl) { bitmap: Bitmap? ->
                block(bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) } ?: driverCarIcon)
            }
        }

        fun getCarBitmapDescriptor(): BitmapDescriptor {
            // Returns the bundled icon until an init block has stored a fetched one.
            return carBitmap ?: driverCarIcon
        }
    }

    private var onTripSceneController: ISFCarOnTripSceneController? = null

    /**
     * This runs before the onTripParam initializer below. The fetched icon is kept in
     * carBitmap.
     */
    init {
        downloadDriverCarIcon { carBitmap = it }
    }


    // 行程移动场景参数
    private val onTripParam: SFCarOnTripParam = SFCarOnTripParam().apply {
        val activity = context as? Activity
        val curStatus = KFSFCOrderService.curOrderStatusFlow()
        val psgD = KFSFCOrderService.currentPsgDetailModel()
        // Status strictly above WaitingDriveStart selects the on-trip component, and
        // WaitingDriveStart or below selects waiting-for-departure; refresh uses the same split.
        sfCarOnTripBusinessType =
            if (curStatus > DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart) {
                SFCarOnTripBusinessType.SF_CAR_ON_TRIP
            } else {
                SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE
            }
        onTripSceneParam = OnTripSceneParam().apply {
            startOnTripType = StartOnTripType.SYNC_TRIP
            startEndMarkerModel = StartEndMarkerModel(
                try {
                    val orderInfo = psgD?.data?.orderInfo
                    RpcPoiBaseInfo().apply {
                        displayname = orderInfo?.fromName
                        lat = orderInfo?.fromLat ?: .0
                        lng = orderInfo?.fromLng ?: .0
                        address = orderInfo?.fromAddress
                        poi_id = orderInfo?.fromPoiId
                        city_id = orderInfo?.fromCityId?.toInt() ?: -1
                    }
                } catch (e: Exception) {
                    null
                },
                R.drawable.kf_sfc_map_start_icon,
                try {
                    val orderInfo = psgD?.data?.orderInfo
                    RpcPoiBaseInfo().apply {
                        displayname = orderInfo?.toName
                        lat = orderInfo?.toLat ?: .0
                        lng = orderInfo?.toLng ?: .0
                        address = orderInfo?.toAddress
                        poi_id = orderInfo?.toPoiId
                        city_id = orderInfo?.toCityId?.toInt() ?: -1
                    }
                } catch (e: Exception) {
                    null
                },
                R.drawable.kf_sfc_map_end_icon
            )

            this.activity = activity
            map = this@KFSFCServiceMapScene.map
            onTripSceneBaseParam = OnTripSceneBaseParam().apply {
                appVersion = SystemUtil.getVersionName(activity)
                phoneNum = CoreLoginFacade.getPhone()
                token = CoreLoginFacade.getToken()
                userId = CoreLoginFacade.getUid()
                bizGetter = MapBizIdGetterDefImpl(psgD?.data?.orderInfo?.businessId ?: 0)
                // These getters read from the detail model captured when onTripParam was built,
                // not from a fresh lookup on each call.
                orderGetter = object : IOrderGetter {
                    override val orderId: String?
                        get() = psgD?.data?.oid

                    override val travelId: String?
                        get() = ""

                    override val driverId: Long
                        get() = psgD?.data?.orderInfo?.driverId ?: 0

                }
            }
            // Hands the scene parameter to initSyncTripParam before it is attached to onTripParam,
            // so sync-trip settings are in place when the scene starts.
            initSyncTripParam(this)
        }
        sfCarWaitingSceneParam = SFCarWaitingSceneParam().apply {
            bizId = MapBizIdGetterDefImpl(psgD?.data?.orderInfo?.businessId ?: 0)
            user = MapUserInfoGetterImpl()
        }
    }

    override fun refresh() {
        // Reads the status from the travel service, falling back to Default when no service
        // exists. The initializer reads it through curOrderStatusFlow instead.
        val status = KFSFCOrderService.getPsgTravelService()?.currentFlowStatus()
            ?: DTSFCFlowStatus.KFSFCFlowStatus_Default
        // The user's own location marker shows only before the trip has begun.
        if (status < DTSFCFlowStatus.KFSFCFlowStatus_TripBegun) {
            showMyLocationMarker()
        } else {
            hideMyLocationMarker()
        }
        if (status > DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart) {
            onTripSceneController?.switchComponent(SFCarOnTripBusinessType.SF_CAR_ON_TRIP)
        } else {
            onTripSceneController?.switchComponent(SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE)
        }
        // Runs after the component switch on every refresh.
        updateSyncTripOrderProperty()
    }

    override fun resetToBestView(defaultPadding: Padding) {
        LogUtil.fi("$defaultPadding with: obj =[${this}]")
        // Without a controller from switchOnMapScene, the padding is only logged.
        onTripSceneController?.run {
            doBestView(defaultPadding)
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        onTripSceneController?.setShowResetButtonListener(listener)
    }

    override fun switchOnMapScene() {
        // Clears the previous scene first. If no presenter exists, the controller becomes null and
        // the later controller calls here and elsewhere are skipped.
        getMapFlowPresenter()?.clear()
        onTripSceneController = getMapFlowPresenter()?.switch2SFCarOnTripScene(onTripParam)?.also {
            setServiceBubbleMapScene(onTripScene = it)
            setSyncTripMapScene(onTripScene = it)
        }
        val curStatus = KFSFCOrderService.curOrderStatusFlow()
        // Before the driver starts, a single route through the order's service points is drawn.
        // This happens only when the list is non-null and a controller exists.
        if(curStatus <= DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart){
            val psgD = KFSFCOrderService.currentPsgDetailModel()
            val stopPointList = psgD?.data?.orderInfo?.getServicePointList(context)
            stopPointList?.let {
                onTripSceneController?.updateSingleRoute(it)
            }
        }
    }
}
