/*
 * Drives the map while a trip is under way for the current order. switchToInServiceScene clears
 * the presenter, hides the user's location marker and gets a scene controller, and every other
 * method forwards to that controller. The scene param is given lambdas, so the start/end markers
 * and the car icon are read from the current order and the cached bitmap only when the controller
 * invokes them. updateOrderStage loads the driver's car image asynchronously into carBitmap and
 * pushes a stage number derived from the flow status. startPoiSelector launches address selection,
 * prefilled from the current order's start and destination.
 */
package com.lorretro.djcar.business.common.map.mapscene

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.ddrive.IDDriveOnTripSceneController
import com.didi.map.flow.scene.ddrive.param.DDriveOnTripSceneParam
import com.didi.travel.sdk.common.DTFlowStatus
import com.zenvinia.onecar.utils.ImageFetcherUtil
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.map.listener.IKFDJInServiceMapScene
import com.lorretro.djcar.business.common.map.util.KFDJMapParamUtils
import com.lorretro.djcar.business.common.map.util.convertToRpcPoi
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.getContext
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType

class KFDJInServiceMapScene(private val fragment: Fragment?) :
    KFDJBaseMapScene(),
    IKFDJInServiceMapScene {

    /**
     * Set only by switchToInServiceScene. Until then every forwarding method here does nothing.
     */
    private var sceneController: IDDriveOnTripSceneController? =
        null

    override fun resetToBestView(
        padding: Padding
    ) {
        LogUtil.d("doBestView $padding with: obj =[$this]")
        sceneController?.doBestView(padding)
    }

    /**
     * carBitmap and carImageUrl are written together in the image-load callback. updateOrderStage
     * compares carImageUrl with the new URL to avoid reloading the same image.
     */
    private var carBitmap: BitmapDescriptor? = null
    private var carImageUrl: String? = null

    // Falls back to the built-in driver icon while no downloaded car image is available
    private val carBitmapDescriptor: BitmapDescriptor
        get() {
            return carBitmap ?: run {
                val orderIdrapidDriverArrived = KFDJOrderService.getPsgTravelService()
                // A new descriptor is built from the resource on every read while carBitmap is
                // null. It uses the fastcar driver drawable only when the flow status is
                // TripBegun.
                BitmapDescriptorFactory
                    .fromResource(
                        getContext(),
                        if (orderIdrapidDriverArrived?.currentFlowStatus() == DTFlowStatus.KFFlowStatus_TripBegun)
                            R.drawable.kf_dj_map_fastcar_driver else R.drawable.kf_dj_ic_driver_on_map
                    )
            }
        }

    /**
     * Anchors the bubble view at the driver's position. The bounds listener is passed straight to
     * the controller.
     */
    override fun showBubbleView(
        bubbleView: View,
        driverLatLng: LatLng,
        bubbleViewCkListener: (left: Int, top: Int, width: Int, height: Int) -> Unit
    ) {
        sceneController?.updateDriverAnnoLocation(
            bubbleView,
            driverLatLng,
            bubbleViewCkListener
        )
    }

    override fun startPoiSelector(requestCode: Int) {
        // Without a fragment there is nothing to host the selector, so it only logs and returns.
        fragment ?: run {
            LogUtil.fi("startPoiSelector fragment null with: obj =[$this]")
            return
        }

        val param = createQuCommonAddressParam(
            getContext(),
            2
        )
        param.mapType = "dmap"
        param.coordinateType = "gcj02"
        param.callerId = "beatles_passenger"
        param.canSelectCity = true
        param.showAllCity = false
        param.isCrossCity = false
        param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        // 设置商务首页常用地业务添加类型
        param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        param.entrancePageId = "change"
        val orderInfo = KFDJOrderHelper.getCurOrderInfo()
        // With no current order, the start and end pairs and city_id are left unset, and the
        // selector is still launched.
        if (orderInfo != null) {
            val start = convertToRpcPoi(orderInfo.toFromAddress())
            param.startPoiAddressPair = PoiSelectPointPair().apply {
                this.rpcPoi = start
            }

            val end = convertToRpcPoi(orderInfo.toToAddress())
            param.endPoiAddressPair = PoiSelectPointPair().apply {
                this.rpcPoi = end
            }
            param.searchTargetAddress = end?.base_info
            // city_id falls back to 0 when the destination or its base_info is null.
            param.city_id = end?.base_info?.city_id ?: 0
        } else {
            LogUtil.fe("InServiceMapScene startPoiSelector order null with: obj =[$param]")
        }

        sceneController?.startPoiSelector(
            fragment,
            param,
            requestCode
        )
    }

    override fun switchToInServiceScene() {
        // Clears the presenter before switching to the trip scene.
        mapFlowPresenter?.clear()
        hideMyLocationMarker()

        val param =
            DDriveOnTripSceneParam(
                getContext(),
                MapBizIdGetterDefImpl(KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430),
                MapUserInfoGetterImpl(),
                {
                    // Re-reads the current order on each invocation rather than capturing it at
                    // switch time.
                    KFDJMapParamUtils.getStartEndMarkerModelForOrder(
                        KFDJOrderHelper.getCurOrderInfo()
                    )
                },
                {
                    carBitmapDescriptor
                }
            )

        // Stays null if mapFlowPresenter is null, which leaves the other calls inert.
        sceneController = mapFlowPresenter?.switch2DDriveOnTripScene(param)
    }

    override fun updateEndPoint() {
        val endRpcPoi = convertToRpcPoi(
            ExpressShareStore.getInstance().toAddress
        )
        // If the shared store's destination cannot be converted or has no base_info, the update is
        // skipped and only logged.
        endRpcPoi?.base_info?.let {
            sceneController?.updateEndPoint(it)
        } ?: LogUtil.fi("updateEndPoint endPoint null with: obj =[$KFDJLogUtil]")
    }

    override fun updateOrderStage() {
        val movingOnCarImg =
            KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.driverInfo?.movingOnCarImg

        // A null URL keeps whatever bitmap was already cached.
        if (movingOnCarImg != null) {
            if (carBitmap != null && movingOnCarImg == carImageUrl) {
                LogUtil.fi("KFDJInServiceMapScene url equal")
            } else {
                // Cleared before the async load, so carBitmapDescriptor falls back to the built-in
                // icon until the callback stores the new image and URL.
                carBitmap = null
                ImageFetcherUtil.getInstance().loadBitmap(
                    getContext(),
                    movingOnCarImg
                ) { bitmap: Bitmap ->
                    carBitmap = BitmapDescriptorFactory.fromBitmap(bitmap)
                    carImageUrl = movingOnCarImg
                }
            }
        }

        // Computed only when a controller exists. TripBegun gives 4, any status from DriverArrived
        // through DriverWaitOverTime gives 5, and anything else gives 3, including Default when
        // the travel service is null.
        val orderStage = sceneController?.let {
            val orderIdrapidDriverArrived = KFDJOrderService.getPsgTravelService()
            val orderStatus =
                orderIdrapidDriverArrived?.currentFlowStatus() ?: DTFlowStatus.KFFlowStatus_Default
            when (orderStatus) {
                DTFlowStatus.KFFlowStatus_TripBegun -> 4
                in DTFlowStatus.KFFlowStatus_DriverArrived..DTFlowStatus.KFFlowStatus_DriverWaitOverTime -> 5
                else -> 3
            }.also {
                LogUtil.fi("Map OrderStage= $it with: obj =[$this]")
            }
        }
        if (orderStage != null) {
            sceneController?.updateOrderStage(orderStage)
        }
    }
}
