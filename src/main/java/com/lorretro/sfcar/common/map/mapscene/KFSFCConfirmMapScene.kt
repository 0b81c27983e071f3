/*
 * Drives the map on the order-confirm page through a map-flow confirm controller.
 * switchConfirmScene builds the scene parameters from the start and end addresses in
 * ExpressShareStore, asks the map flow presenter to switch scenes, and keeps the controller it
 * returns. Every other controller call returns early while that controller is null, so
 * switchConfirmScene must run first. getPoiSelectParam builds address-picker parameters on its
 * own, from the store's RPC POIs. curPadding keeps the last padding given, so a later best-view
 * call made with null can reuse it.
 */
package com.lorretro.sfcar.common.map.mapscene

import android.view.View

import androidx.fragment.app.Fragment

import com.didi.common.map.Map
import com.didi.common.map.model.Padding
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.order.confirm.IConfirmController
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.lorretro.commonbiz.util.MapBizIdGetterDefImpl
import com.lorretro.commonbiz.util.MapUserInfoGetterImpl
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.map.listener.IKFSFCConfirmMapScene
import com.lorretro.sfcar.common.map.util.convertToRpcPoi
import com.lorretro.sfcar.common.map.wrapper.KFSFCConfirmMapSceneListenerWrapper
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getContext
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.model.CommonAddressControlType

internal class KFSFCConfirmMapScene constructor(fragment: Fragment) :
    KFSFCBaseMapScene(),
    IKFSFCConfirmMapScene {
    /**
     * Last padding passed to doBestView. It stays null until a non-null padding is given.
     */
    private var curPadding: Padding? = null
    /**
     * Set only by switchConfirmScene, from whatever the presenter returns. If that is null, every
     * controller call below is skipped.
     */
    private var confirmController: IOrderConfirmControler? = null

    private fun hasController(): Boolean {
        return confirmController != null
    }

    override fun doBestView(defaultPadding: Padding?) {
        if (!hasController()) return
        // A null argument keeps the previous padding. For example, doBestView(p) followed by
        // doBestView(null) passes p again. If no padding was ever given, null is passed on.
        curPadding = defaultPadding ?: curPadding
        confirmController?.resetToBestView(curPadding)
    }

    override fun getPoiSelectParam(addressType: Int): PoiSelectParam<*, *> {
        val param = createQuCommonAddressParam(getContext(), addressType)
        param.productid = 430
        param.accKey = "YOUR_ACC_KEY"
        param.callerId = "beatles_passenger"
        param.accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
        param.requesterType = "1"
        param.addressType = addressType
        param.entranceDepartureConfirmPageType = 2
        param.departure_time = StringBuilder().append("").toString()
        param.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
        param.isShowCityIndexControlView = true
        param.isDispalyDestinationMapEntrance = false
        param.entrancePageId = "confirmpage"
        param.isCrossCity = false
        val fromAddress = ExpressShareStore.getInstance().startRpcPoi
        val toAddress = ExpressShareStore.getInstance().endRpcPoi
        // Address type 1 searches around the start. Any other type searches around the end, and
        // falls back to the start when no end POI is stored. For example, type 2 with endRpcPoi
        // null uses startRpcPoi.
        val address =
            if (addressType == 1 || toAddress == null) fromAddress else toAddress
        param.searchTargetAddress = address?.base_info
        // Both pairs are filled whatever the address type, so the picker receives both ends.
        // Either one may hold a null POI.
        param.startPoiAddressPair = PoiSelectPointPair().apply {
            rpcPoi = fromAddress
        }
        param.endPoiAddressPair = PoiSelectPointPair().apply {
            rpcPoi = toAddress
        }
        // The city id falls back to 0 when the chosen address or its base info is missing.
        param.city_id = address?.base_info?.city_id ?: 0
        return param
    }

    override fun removeRoute() {
        if (!hasController()) return
        confirmController?.removeRoute()
    }

    override fun showEndMaker(view: View?, listener: Map.OnMarkerClickListener) {
        if (view == null || !hasController()) return
        confirmController?.showEndMarkerInfoWindow(view, listener)
    }

    override fun showStartMaker(view: View?, listener: Map.OnMarkerClickListener) {
        if (view == null || !hasController()) return
        confirmController?.showStartMarkerInfoWindow(view, listener)
    }

    override fun startDepartureConfirm(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCode: Int,
    ) {
        if (!hasController()) return
        // An AddressException from the controller stops here and is not passed to the caller.
        try {
            confirmController?.startDepartureConfirm(fragment, param, requestCode)
        } catch (e: AddressException) {
        }
    }

    override fun startPoiSelect(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        if (!hasController()) return
        // An AddressException is logged here and not rethrown.
        try {
            confirmController?.startPoiSelector(fragment, param, requestCode)
        } catch (e: AddressException) {
            KFSFCLogUtil.i(getTAG(), "SFCConfirmMapScene startPoiSelect failed: $e")
        }
    }

    /**
     * 切换
     *
     * @param listener 回调对象
     */
    override fun switchConfirmScene(listener: KFSFCConfirmMapSceneListenerWrapper): IConfirmController? {
        KFSFCLogUtil.i(getTAG(), "SFCConfirmMapScene switchConfirmScene")
        // A null presenter leaves the controller null, which turns the other methods into no-ops.
        // A null scene parameter, returned when an address is missing, is handed to the presenter
        // as it is.
        confirmController = getMapFlowPresenter()?.switch2SFCarConfirmScene(getOrderConfirmScene(listener))
        // The confirm scene shows the my-location marker, while the end-trip scene hides it.
        showMyLocationMarker()
        return confirmController
    }

    // Null unless both the start and the end address are known
    private fun getOrderConfirmScene(listener: KFSFCConfirmMapSceneListenerWrapper): OrderConfirmSceneParam? {
        // Reads fromAddress and toAddress, not the startRpcPoi and endRpcPoi fields that
        // getPoiSelectParam uses.
        val startPoi = convertToRpcPoi(ExpressShareStore.getInstance().fromAddress)
        val endPoi = convertToRpcPoi(ExpressShareStore.getInstance().toAddress)
        if (startPoi == null || endPoi == null) return null
        val model = StartEndMarkerModel(
            startPoi.base_info,
            R.drawable.kf_sfc_map_start_icon,
            endPoi.base_info,
            R.drawable.kf_sfc_map_end_icon
        )
        // Padding is passed as a lambda, so listener.padding is read each time it is invoked
        // rather than fixed when the scene is switched.
        val param = OrderConfirmSceneParam(
            model.start,
            model.startIconResourceId,
            model.end,
            model.endIconResourceId,
            { listener.padding },
            MapBizIdGetterDefImpl(),
            listener.capacitiesGetter,
            listener.carBitmapDescriptor,
            MapUserInfoGetterImpl(),
            listener.multiRouteInfoExchanger,
            10000,
            false
        )
        param.isShowCarRoute = true
        param.accessKeyId = KFConst.ACCESS_KEY_ID
        return param
    }
}
