/*
 * Routes the mini-bus passenger order-confirm map calls to one business component at a time. The
 * scene starts with a loading component and replaces it in switchComponent according to the order
 * confirm type. enter and leave toggle sceneValid, and most forwarding methods go through
 * getValidComponent, so their calls are dropped outside that window. onPause and onResume are
 * forwarded without that check. enter saves the map style and forces style 3, and leave restores
 * the saved style.
 */
package com.didi.map.flow.scene.minibus

import android.app.Activity
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmType
import com.didi.sdk.map.LocationHelper
import com.sdk.address.address.AddressException
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiExtendInfo

class MiniBusPsgConfirmScene(param: MiniBusPsgConfirmSceneParam?, mapView: MapView?, private val componentManager: ComponentManager?) : ConfirmControllerImp(), IScene, IOrderConfirmControler {
    private val param: MiniBusPsgConfirmSceneParam?//scene参数
    private var currentBusiness: BaseMiniBusPsgConfirmComponent//当前业务类
    /**
     * Starts as NONO, so the first switchComponent call with any other type always builds a new
     * component.
     */
    private var currentOrderConfirmType: OrderConfirmType = OrderConfirmType.NONO

    val mapView: MapView?
    //进入场景前的地图样式，离开时恢复
    private var mapStyle = 3

    /**
     * True only between enter and leave; getValidComponent and switchComponent check it before
     * doing anything.
     */
    var sceneValid = false

    companion object {
        const val logTag = "MiniBusPsgConfirmScene"
    }

    init {
        this.param = param
        this.mapView = mapView
        // The loading component stays current until switchComponent picks a real business type.
        currentBusiness = DMiniBusPsgConfirmLoadingComponent(this.param, mapView, componentManager)//初始化的时候先给个loading页面
    }

    /**
     * Returns null when the scene is not valid and logs the caller's source tag; callers use ?. so
     * their call then does nothing.
     */
    private fun getValidComponent(source: String): BaseMiniBusPsgConfirmComponent? {
        if (!sceneValid) {
            PoiBaseLog.i(logTag, "MiniBusPsgConfirmScene isSceneValid not valid...source=$source")
            return null
        }
        return currentBusiness
    }

    //========================================================IOrderConfirmControler
    override fun doBestView(type: DoBestViewType,  padding: Padding) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("doBestView")
        impl?.doBestView(type, padding)
    }

    override fun endMarkerClick(listener: Map.OnMarkerClickListener) {
        PoiBaseLog.i(logTag, "endMarkerClick")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("endMarkerClick")
        impl?.endMarkerClick(listener)
    }

    override fun getID(): String = "MINIBUS_PSG_CONFIRM_SCENE_ID"

    override fun enter() {
        PoiBaseLog.i(logTag, "enter")
        sceneValid = true
        // The location marker is hidden only while the current component runs its enter, then
        // shown again.
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)
        currentBusiness.enter()
        val context_map = Pair(mapView?.context, mapView?.map)
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)
        mapView?.map?.setMyLocationEnabled(false)
        // Saves the style before overriding it; if the map is null the saved value falls back to
        // 3.
        mapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.setMapStyle(3)
    }

    override fun leave() {
        PoiBaseLog.i(logTag, "leave")
        // Cleared before the component leaves, so scene calls made during or after leave reach no
        // component.
        sceneValid = false
        currentBusiness.leave()
        // Puts back the style saved in enter.
        mapView?.map?.setMapStyle(mapStyle)
    }

    override fun onPause() {
        PoiBaseLog.i(logTag, "pause")
        // Not gated by sceneValid, so pause and resume reach the component even outside enter and
        // leave.
        currentBusiness.onPause()
    }

    override fun onResume() {
        PoiBaseLog.i(logTag, "resume")
        currentBusiness.onResume()
    }

    override fun removeRoute() {
        PoiBaseLog.i(logTag, "removeRoute()")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("removeRoute")
        impl?.removeRoute()
    }

    override fun resetToBestView(padding: Padding?) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("resetToBestView")
        impl?.resetToBestView(padding)
    }

    @Throws(AddressException::class)
    override fun selectAllPoi(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        PoiBaseLog.i(logTag, "selectAllPoi isValid = $sceneValid")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("selectAllPoi 1")
        impl?.selectAllPoi(activity, param, requestCode, isForceIntoSug)
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("setShowResetButtonListener")
        impl?.setShowResetButtonListener(listener)
    }

    override fun setStationToken(start: String?, end: String?) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("setStationToken")
        impl?.setStationToken(start, end)
    }

    override fun startMarkerClick(listener: Map.OnMarkerClickListener) {
        PoiBaseLog.i(logTag, "startMarkerClick")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("startMarkerClick")
        impl?.startMarkerClick(listener)
    }

    override fun switchComponent(orderConfirmType: OrderConfirmType) {

        // Checks the flag directly, so a switch before enter or after leave is dropped and
        // currentOrderConfirmType keeps its old value.
        if (!sceneValid) {
            PoiBaseLog.i(logTag, "MiniBusPsgConfirmScene isSceneValid not valid...source=")
            return
        }
        PoiBaseLog.i(logTag, " switchComponent currentOrderConfirmType:$currentOrderConfirmType newOrderConfirmType: $orderConfirmType")

        // A repeated request for the same type returns early, and the current component is kept
        // without being rebuilt.
        if (currentOrderConfirmType === orderConfirmType) return

        currentBusiness.leave()

        currentOrderConfirmType = orderConfirmType

        // Any type other than INTELLIGENCE_BUS, including NONO, gets the mini-bus component. For
        // example, switching from MINI_BUS to NONO rebuilds a DMiniBusPsgConfirmComponent because
        // the type changed.
        when (orderConfirmType) {
             OrderConfirmType.MINI_BUS -> {
                 currentBusiness = DMiniBusPsgConfirmComponent(param, mapView, componentManager)
             }
             OrderConfirmType.INTELLIGENCE_BUS -> {
                 currentBusiness = IntelliBusPsgConfirmComponent(param, mapView, componentManager)
             }
             else -> {
                 currentBusiness = DMiniBusPsgConfirmComponent(param, mapView, componentManager)
             }
        }
        currentBusiness.enter()

        param?.let {
            val start = it.start
            //切换业务时补记拖图选出的起点
            if ("drag_map" == start.base_info?.recordType) {
                // Built only to carry the start and end base_info plus the bizId and user getters
                // into the select param; the other fields are null, 0 or false.
                val confirmParam = OrderConfirmSceneParam(start.base_info, 0, it.end.base_info, 0,
                        null,
                        this.param?.bizId,
                        null,
                        null,
                        this.param?.user, null, 0, false)
                if (start.extend_info == null) {
                    // Gives the start a non-null extend_info before it is passed to
                    // recordClickPoi.
                    start.extend_info = RpcPoiExtendInfo()
                }
                PoiBaseApiFactory.createDidiApi(mapView?.context)
                        .recordClickPoi(newSimplifySelectParam(confirmParam, start, mapView), start, null)
            }
        }
    }

    override fun switchStationMode(stationMode: Int) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("switchStationMode")
        impl?.switchStationMode(stationMode)
    }

    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        // The message prints the route info's string form, or "null" when none is given.
        PoiBaseLog.i(logTag, "updateRouteInfo() isSceneValid== $sceneValid  routeInfo=null? ${routeInfo?.toString()}")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("updateRouteInfo")
        impl?.updateRouteInfo(routeInfo)
    }

    override fun updateStartEndMarker(model: StartEndMarkerModel?) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("updateStartEndMarker")
        impl?.updateStartEndMarker(model)
    }

    override fun updateStationInfo(stationInfo: MinibusStationInfo?) {
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("updateStationInfo")
        impl?.updateStationInfo(stationInfo)
    }

    @Throws(AddressException::class)
    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        PoiBaseLog.i(logTag, "selectAllPoi isValid = $sceneValid")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("selectAllPoi 2")
        impl?.selectAllPoi(fragment, param, requestCode, isForceIntoSug)
    }

    /**
     * Forwards the producer-model form of POI selection, gated the same way as the other two
     * overloads.
     */
    override fun selectAllPoi(producerModel: ODProducerModel, selectPoiConfig: ODSelectPoiConfig) {
        PoiBaseLog.i(logTag, "selectAllPoi producerModel: $producerModel, selectPoiConfig: $selectPoiConfig")
        val impl: BaseMiniBusPsgConfirmComponent? = getValidComponent("selectAllPoi 3")
        impl?.selectAllPoi(producerModel, selectPoiConfig)
    }
}
