/*
 * Drives the map during order confirmation by wrapping the controller that
 * switch2DDriveConfirmScene returns. switchConfirmScene must run first. Until it has set
 * confirmController, every controller-backed method here returns without doing anything. The start
 * and end addresses come from ExpressShareStore, both when the scene is switched and when
 * getPoiSelectParam builds the picker parameters.
 */
package com.lorretro.djcar.business.common.map.mapscene

import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.model.Padding
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.map.listener.IKFDJConfirmMapScene
import com.lorretro.djcar.business.common.map.util.convertToRpcPoi
import com.lorretro.djcar.business.common.map.wrapper.KFDJConfirmSceneParamWrapper
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.getContext
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi

/**
 * sfc 确认地图场景
 */
class KFDJConfirmMapScene : KFDJBaseMapScene(), IKFDJConfirmMapScene {

    /**
     * This stays null until switchConfirmScene runs, and it becomes null again if that switch
     * yields no controller.
     */
    private var confirmController: IOrderConfirmControler? = null

    /**
     * The hasController check comes first, so a call made before the scene is switched neither
     * throws nor opens anything.
     */
    override fun startPoiSelect(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!hasController()) {
            return
        }
        // An AddressException is logged, and the selector stays unopened.
        try {
            confirmController?.apply {
                startPoiSelector(fragment, param, requestCode)
            }
        } catch (e: AddressException) {
            KFDJLogUtil.i(TAG, "startPoiSelect failed: ${e.message}")
        }
    }

    /**
     * The padding is passed through unchanged, even when it is null.
     */
    override fun doBestView(padding: Padding?) {
        if (!hasController()) {
            return
        }
        confirmController?.apply{
            resetToBestView(padding)
        }
    }

    override fun startDepartureConfirm(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCode: Int
    ) {
        if (!hasController()) {
            return
        }
        // As in startPoiSelect, an AddressException is logged and leaves the confirm page unopened.
        try {
            confirmController?.startDepartureConfirm(fragment, param, requestCode)
        } catch (e: AddressException) {
            KFDJLogUtil.i(TAG, "startDepartureConfirm failed: ${e.message}")
        }
    }

    override fun removeRoute() {
        if (hasController()) {
            confirmController?.removeRoute()
        }
    }

    /**
     * Nothing happens unless both the view and the controller are non-null.
     */
    override fun showEndMaker(view: View?, listener: Map.OnMarkerClickListener) {
        view?.let {
            if (hasController()) {
                confirmController?.showEndMarkerInfoWindow(view, listener)
            }
        }

    }

    override fun showStartMaker(view: View?, listener: Map.OnMarkerClickListener) {
        view?.let {
            if (hasController()) {
                confirmController?.showStartMarkerInfoWindow(view, listener)
            }
        }
    }

    override fun removeStartMarkerInfoWindow() {
        if (hasController()) {
            confirmController?.removeStartMarkerInfoWindow()
        }
    }

    /**
     * If mapFlowPresenter is null, param is null and confirmController is cleared. If either
     * stored address converts to null, the presenter is still switched but with a null param. Only
     * when both addresses exist is a full OrderConfirmSceneParam built, with car routes turned on.
     */
    override fun switchConfirmScene(wrapper: KFDJConfirmSceneParamWrapper) {
        KFDJLogUtil.i(TAG, "SFCConfirmMapScene switchConfirmScene")
        val param = mapFlowPresenter?.let {
            val startRpcPoi = ExpressShareStore.getInstance().getFromAddress().convertToRpcPoi()
            val endRpcPoi = ExpressShareStore.getInstance().getToAddress().convertToRpcPoi()

            var startEndMarkerModel : StartEndMarkerModel? = null
            if (startRpcPoi != null && endRpcPoi != null) {
                startEndMarkerModel = StartEndMarkerModel(
                    startRpcPoi.base_info,
                    R.drawable.kf_dj_common_map_start_icon,
                    endRpcPoi.base_info,
                    R.drawable.kf_dj_common_map_end_icon,
                )
                // The padding is given as a lambda, so the scene reads wrapper.padding each time
                // it asks for it rather than the value at switch time.
                val orderConfirmSceneParam = OrderConfirmSceneParam(
                    startEndMarkerModel.start,
                    startEndMarkerModel.startIconResourceId,
                    startEndMarkerModel.end,
                    startEndMarkerModel.endIconResourceId,
                    { wrapper.padding },
                    MapBizIdGetterDefImpl(),
                    wrapper.capacitiesGetter,
                    wrapper.carBitmapDescriptor,
                    MapUserInfoGetterImpl(),
                    wrapper.multiRouteInfoExchanger,
                    10_000,
                    false
                ).apply { isShowCarRoute = true }
                it.switch2DDriveConfirmScene(orderConfirmSceneParam)
            }else it.switch2DDriveConfirmScene(null)

        }
        // Whatever the switch returned becomes the controller, which is what later hasController
        // checks depend on.
        confirmController = param
        // The location marker is hidden once the confirm scene has been set up.
        hideMyLocationMarker()
    }

    override fun getPoiSelectParam(addressType: Int): PoiSelectParam<*, *> {
        val context = getContext()
        // The base helper fills location, callbacks and map type. Several fields it already set
        // are assigned again below with the same values, and departure_time is overwritten.
        val poiSelectParam: PoiSelectParam<*, *> = createQuCommonAddressParam(context, addressType)
        poiSelectParam.productid = 430
        poiSelectParam.accKey = "YOUR_ACC_KEY" // 签权秘钥
        poiSelectParam.callerId = "beatles_passenger"
        poiSelectParam.requesterType = "1"
        poiSelectParam.addressType = addressType
        poiSelectParam.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        poiSelectParam.entranceDepartureConfirmPageType = 2
        // This replaces the seconds value from the base helper with milliseconds, for example
        // "5999" instead of "5".
        poiSelectParam.departure_time = "" + System.currentTimeMillis()
        poiSelectParam.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
        poiSelectParam.isShowCityIndexControlView = true
        poiSelectParam.isDispalyDestinationMapEntrance = false
        poiSelectParam.entrancePageId = "confirmpage"
        poiSelectParam.isCrossCity = false

        val startRpcPoi: RpcPoi? = ExpressShareStore.getInstance().getStartRpcPoi()
        val endRpcPoi: RpcPoi? = ExpressShareStore.getInstance().getEndRpcPoi()
        // When addressType is 1 the start point is the target. For any other type the end point is
        // the target, falling back to the start point, so a type of 2 with no end set searches
        // around the start.
        val selectTargetAddress = if (addressType == 1) startRpcPoi else {
            if (endRpcPoi == null) {
                startRpcPoi
            } else {
                endRpcPoi
            }
        }
        poiSelectParam.searchTargetAddress = selectTargetAddress?.base_info

        // Both pairs are always attached, even when the stored POI inside them is null.
        val startPair = PoiSelectPointPair()
        startPair.rpcPoi = startRpcPoi
        poiSelectParam.startPoiAddressPair = startPair

        val endPair = PoiSelectPointPair()
        endPair.rpcPoi = endRpcPoi
        poiSelectParam.endPoiAddressPair = endPair

        // The city id falls back to 0 when there is no target address or it has no base_info.
        poiSelectParam.city_id = selectTargetAddress?.base_info?.city_id ?: 0

        return poiSelectParam
    }

    fun hasController(): Boolean {
        return confirmController != null
    }
}
