/*
 * Runs an order-confirm map scene that keeps at most one live component at a time: an ANY_CAR
 * component or a MINI_BUS component. The component is picked from the param's order confirm type
 * at construction and can be changed later through switchComponent. Nearly every public method
 * forwards to that component through getActiveComponent, which yields null unless the component's
 * type matches currentOrderConfirmType and sceneValid is true, so calls after leave or calls aimed
 * at the other type are dropped without error. enter and leave bracket the scene: enter sets
 * sceneValid, adds a gesture listener and forces map style 3 after saving the old style, and leave
 * reverses each of these. The last padding given to doBestView or resetToBestView is kept so that
 * a component built later by switchComponent starts with it.
 */
package com.didi.map.flow.scene.order.confirm.normal

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.transition.a_2
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.mapview.model.DoBestViewType
import com.didi.common.mapview.model.LocationStatus
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.carroute.MultiCarRoute
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.IConfirmCommonScene
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.component.AnyCarOrderConfirmV8Component
import com.didi.map.flow.scene.order.confirm.normal.component.IOrderConfirmComponent
import com.didi.map.flow.scene.order.confirm.normal.component.MiniBusConfirmComponent
import com.didi.sdk.map.LocationHelper
import com.didichuxing.bigdata.dp.locsdk.Utils
import com.sdk.address.address.AddressException
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam

/**
 * 订单确认页场景：
 * 按订单确认类型在 ANY_CAR 组件与 MINI_BUS 组件之间切换，并把调用转发给当前组件。
 */
class AnyCarV2OrderConfirmSceneV8(
    param: OrderConfirmParam,
    mapView: MapView,
    manager: ComponentManager
) : ConfirmControllerImp(), IConfirmCommonScene, IOrderConfirmControler {

    /**
     * Holds the log tag used by most PoiBaseLog calls here; setStationToken logs under its own
     * literal tag instead.
     */
    companion object {
        private const val TAG = "AnyCarV2OrderConfirmSceneV8"
    }

    // 场景是否有效
    private var sceneValid = true
    // 组件管理器
    private val componentManager: ComponentManager? = manager

    /**
     * Read again on every notifyLocationStatus call to fetch the location callback, and by
     * switchComponent to build new components from its scene param.
     */
    private val orderConfirmParam: OrderConfirmParam? = param
    /**
     * Declared nullable even though the constructor argument is not, so every use goes through a
     * safe call or an explicit null check.
     */
    private val mapView: MapView?
    private var currentOrderConfirmType: OrderConfirmType = OrderConfirmType.ANY_CAR
    /**
     * enter saves the map's style here and leave writes it back. The 3 is only the fallback used
     * when enter finds no map.
     */
    private var originalMapStyle = 3
    /**
     * Only one of these two is set by init. switchComponent clears both before building the new
     * one, so at most one is non-null at any time.
     */
    private var miniBusComponent: MiniBusConfirmComponent? = null
    private var anyCarComponent: AnyCarOrderConfirmV8Component? = null
    /**
     * Builds only the component that matches param.orderConfirmType. If the getter or its scene
     * param is null, no component exists and forwarded calls are no-ops. switchComponent to the
     * same type cannot fill the gap, because it returns early when the type is unchanged.
     */
    init {
        this.mapView = mapView
        currentOrderConfirmType = OrderConfirmType.ANY_CAR
        originalMapStyle = 3
        when (param.orderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                param.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    anyCarComponent = AnyCarOrderConfirmV8Component(it, mapView, manager)
                }
                currentOrderConfirmType = OrderConfirmType.ANY_CAR
            }
            OrderConfirmType.MINI_BUS -> {
                param.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    miniBusComponent = MiniBusConfirmComponent(it, mapView, manager)
                }
                currentOrderConfirmType = OrderConfirmType.MINI_BUS
            }
            else -> {
            }
        }
    }

    /**
     * Added in enter and removed in leave. onScroll marks a drag, and the next onMapStable reports
     * OPERATION once and clears the mark. A map that settles without any scroll, for example after
     * a best-view move, reports nothing.
     */
    private val onMapGestureListener = object : Map.OnMapGestureListener {
        var isDraging = false
        override fun onMapStable() {
            if (isDraging) {
                // 拖动地图结束后，通知定位状态为OPERATION
                notifyLocationStatus(LocationStatus.OPERATION, "dragMap")
                isDraging = false
            }
        }
        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }
        override fun onDown(x: Float, y: Float): Boolean {
            return false
        }
        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }
        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }
        override fun onScroll(x: Float, y: Float): Boolean {
            isDraging = true
            return false
        }
        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }
        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }
    }

    /**
     * Holds the last padding passed to doBestView or resetToBestView, or null until one of them
     * runs; switchComponent hands it to the freshly built component.
     */
    private var currentPadding: Padding? = null

    /**
     * Downgrades the status to NORMAL when the map view or its context is missing, or when the
     * permission/switch check reports location off. For example, a drag with location off reports
     * NORMAL instead of OPERATION.
     */
    private fun notifyLocationStatus(status: LocationStatus, source: String) {
        var finalStatus = status
        if (mapView == null || mapView.context == null || Utils.isLocPermissionOrLocSwitchOff(mapView.context)) {
            PoiBaseLog.i(TAG, "notifyLocationStatus isLocPermissionOrLocSwitchOff")
            finalStatus = LocationStatus.NORMAL
        }

        PoiBaseLog.i(TAG, "notifyLocationStatus：source=$source,finalStatus=$finalStatus")

        // The callback is fetched fresh from the scene param on each call. For any other order
        // confirm type, or a null getter or scene param, nothing is delivered; the second argument
        // passed is always null.
        val callback = when (orderConfirmParam?.orderConfirmType) {
            OrderConfirmType.ANY_CAR, OrderConfirmType.MINI_BUS -> {
                orderConfirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.onLocationStatusChange
            }
            else -> null
        }

        if (callback != null) {
            callback(finalStatus, null)
        }
    }

    /**
     * 记录边距并让当前组件调整到最佳视野
     * @param padding 边距
     */
    override fun doBestView(padding: Padding) {
        // Stored before dispatch, even when no component is active, so that a later
        // switchComponent can apply it.
        currentPadding = padding

        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.doBestView(padding)
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.doBestView(padding)
            }
            else -> {
            }
        }
    }

    /**
     * 设置终点标的点击监听器
     *
     * @param listener OnMarkerClickListener
     */
    override fun endMarkerClick(listener: Map.OnMarkerClickListener?) {
        // Marker click listeners reach only the MINI_BUS component. A null listener is never
        // passed down, so this call is a no-op for null or when ANY_CAR is current.
        PoiBaseLog.i(TAG, "endMarkerClick listener $listener")
        if (listener != null) {
            miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.endMarkerClick(listener)
        }
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "ANYCAR_ORDER_CONFIRM_SCENE_V8--enter()")
        // Set before the component enters, so forwarded calls made from now on pass the sceneValid
        // check in getActiveComponent.
        sceneValid = true

        val component = getCurrentComponent()
        component?.enter()

        // 显示定位标
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(true)
        mapView?.map?.setMyLocationEnabled(false) // 关闭地图自带定位
        // The gesture listener is added once the map is ready, through the async callback.
        mapView?.getMapAsync { map -> map?.addOnMapGestureListener(onMapGestureListener) }

        // 进入场景时切换地图样式，离开时恢复
        originalMapStyle = mapView?.map?.mapStyle ?: 3
        // The current style is saved before it is overridden so that leave can restore it.
        mapView?.map?.mapStyle = 3
    }

    /**
     * 获取当前的订单确认页类型ANY_CAR || MINI_BUS
     */
    override fun getCurrentOrderConfirmType(): OrderConfirmType {
        return currentOrderConfirmType
    }

    /**
     * Returns a fixed scene id that does not depend on which component is current.
     */
    override fun getID(): String {
        return "ANYCAR_ORDER_CONFIRM_SCENE_V8";
    }

    override fun isExpendState(): Boolean {
        return false
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "ANYCAR_ORDER_CONFIRM_SCENE_V8--leave()")
        // Cleared first, so any forwarded call that arrives after this point is dropped by
        // getActiveComponent. The current component's leave still runs because getCurrentComponent
        // does not look at sceneValid.
        sceneValid = false

        if (mapView != null) {
            mapView.map?.removeOnMapGestureListener(onMapGestureListener)
        }

        val component = getCurrentComponent()
        component?.leave()

        // Restores the style saved by enter. If the map is gone by now, nothing is restored.
        mapView?.map?.mapStyle = originalMapStyle
    }

    override fun onPause() {
        // Pause and resume reach the current component whatever sceneValid is, since
        // getCurrentComponent ignores that flag.
        val component = getCurrentComponent()
        component?.onPause()
    }

    override fun onResume() {
        val component = getCurrentComponent()
        component?.onResume()
    }

    override fun removeEndCollisonMarkerInfoWindow() {
        // Collision-marker info windows are handled only on the ANY_CAR path; with MINI_BUS
        // current, this call does nothing.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.removeEndCollisonMarkerInfoWindow()
    }

    /**
     * 删除当前组件的路线
     */
    override fun removeRoute() {
        PoiBaseLog.i(TAG, "removeRoute() currentOrderConfirmType== $currentOrderConfirmType")
        // Returns before the type dispatch once the scene has left; getActiveComponent would drop
        // the call anyway.
        if (!sceneValid) {
            a_2.B(StringBuilder("AnyCarV2OrderConfirmSceneV8--removeRoute()--null != mCarRout--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }

        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.removeRoute()
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.removeRoute()
            }
            else -> {
            }
        }
    }

    override fun removeStartCollisionMarkerInfoWindow() {
        // ANY_CAR only, like the end-marker variant above.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.removeStartCollisionMarkerInfoWindow()
    }

    override fun removeWayPointCollisonMarkerInfoWindow() {
        // ANY_CAR only; dropped when MINI_BUS is current or the scene has left.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.removeWayPointCollisonMarkerInfoWindow()
    }

    override fun requestEstimateFail() {
        // An explicit guard ahead of the one in getActiveComponent. Only the ANY_CAR component
        // hears about estimate failures.
        if (!sceneValid) {
            a_2.B(StringBuilder("AnyCarV2OrderConfirmSceneV8--requestEstimateFail--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.requestEstimateFail()
    }

    override fun resetToBestView(padding: Padding) {
        // Kept so that a later switchComponent can apply this padding to the new component.
        currentPadding = padding

        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.resetToBestView(padding)
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.resetToBestView(padding)
            }
            else -> {
            }
        }

        // 通知定位按钮状态
        notifyLocationStatus(LocationStatus.NORMAL, "rstLocClick")
    }

    /**
     * 交给当前组件选择地址
     * @param fragment Fragment
     * @param param PoiSelectParam
     * @param requestCode Int
     * @param isForceIntoSug Boolean
     */
    @Throws(AddressException::class)
    override fun selectAllPoi(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isForceIntoSug: Boolean
    ) {
        PoiBaseLog.i(TAG, "selectAllPoi fragment: $param")

        // Delegates to the current component. When the param asks for the favorites manager
        // entrance, the shared MultiCarRoute route cache is cleared after the component call
        // returns. If the component throws AddressException, the cache is not cleared and the
        // exception reaches the caller.
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let {
                    getActiveComponent(it, OrderConfirmType.ANY_CAR)?.apply {
                        selectAllPoi(fragment, param, requestCode, isForceIntoSug)

                        if (param?.isShowFavoritesManagerEntrance == true) {
                            MultiCarRoute.clearRouteCache()
                        }
                    }
                }
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let {
                    getActiveComponent(it, OrderConfirmType.MINI_BUS)?.apply {
                        selectAllPoi(fragment, param, requestCode, isForceIntoSug)
                        if (param?.isShowFavoritesManagerEntrance == true) {
                            MultiCarRoute.clearRouteCache()
                        }

                    }
                }
            }
            else -> {
            }
        }
    }

    override fun setCarTypeToastWithMultiRoute(toast: String?) {
        // Car-type toasts and order types below go only to the ANY_CAR component.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.setCarTypeToastWithMultiRoute(toast)
    }

    override fun setOrderType(orderTypeEnum: OrderTypeEnum) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.setOrderType(orderTypeEnum)
    }

    override fun setRouteId(routeId: Long) {
        // Returns early once the scene has left; only the ANY_CAR component takes route ids.
        if (!sceneValid) {
            a_2.B(StringBuilder("AnyCarV2OrderConfirmSceneV8--setRouteId--null != mCarRout--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }

        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.setRouteId(routeId)
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        // Only the component current at call time receives the listener. A component later built
        // by switchComponent does not get it from here, so callers must set it again after
        // switching.
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.setShowResetButtonListener(listener)
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.setShowResetButtonListener(listener)
            }
            else -> {
            }
        }
    }

    override fun setStationToken(start: String, end: String) {
        PoiBaseLog.i("AnyCarOrderConfirmScene", "setStationToken start: $start, end: $end")
        // Station tokens go only to the MINI_BUS component; with ANY_CAR current they are dropped.
        miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.setStationToken(start, end)
    }

    override fun showEndMarkerInfoWindow(
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean {
        // Yields true only when the scene is valid, ANY_CAR is current and its component reports
        // the window shown; every other path yields false. The let on anyCarComponent only guards
        // null, because component is already null whenever anyCarComponent is.
        var destEndMarkButton = false
        if (sceneValid) {
            val component = anyCarComponent?.let {
                getActiveComponent(it, OrderConfirmType.ANY_CAR)
            }
            destEndMarkButton =
                anyCarComponent?.let { comp ->
                    component?.showEndMarkerInfoWindow(view, listener)
                } ?: false
            if (destEndMarkButton) {
                return true
            }
        }
        return false
    }

    override fun showStartMarkerInfoWindow(
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener
    ): Boolean {
        // Same rule as the end marker: true only from a valid scene with the ANY_CAR component
        // active and reporting success.
        var startMark = false
        if (sceneValid) {
            val component = anyCarComponent?.let {
                getActiveComponent(it, OrderConfirmType.ANY_CAR)
            }
            startMark = anyCarComponent?.let { comp ->
                component?.showStartMarkerInfoWindow(view, listener)
            } ?: false
            if (startMark) {
                return true
            }
        }

        return false
    }

    override fun showWayPointMarkerInfoWindow(
        latLng: LatLng,
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean {
        // Same as the start and end variants, with the way point position also passed down;
        // MINI_BUS never shows these windows here.
        var destEndMarkButton = false
        if (sceneValid) {
            val component = anyCarComponent?.let {
                getActiveComponent(it, OrderConfirmType.ANY_CAR)
            }
            destEndMarkButton =
                anyCarComponent?.let { comp ->
                    component?.showWayPointMarkerInfoWindow(latLng, view, listener)
                } ?: false
            if (destEndMarkButton) {
                return true
            }
        }

        return false
    }

    /**
     * 由ANY_CAR组件启动机场选择
     * @param activity Activity
     * @param param PoiSelectParam
     * @param requestCode Int
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        // The airport, departure, POI and way-point selectors are ANY_CAR only; with MINI_BUS
        // current, these calls are dropped silently.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startAirportSelector(activity, param, requestCode)
    }

    override fun startDepartureConfirm(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int
    ) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startDepartureConfirm(activity, param, requestCode)
    }

    override fun startMarkerClick(listener: Map.OnMarkerClickListener?) {
        // The MINI_BUS counterpart of endMarkerClick; a null listener is not forwarded.
        PoiBaseLog.i(TAG, "startMarkerClick listener $listener")
        if (listener != null) {
            miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.startMarkerClick(listener)
        }
    }

    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startPoiSelector(activity, param, requestCode)
    }

    override fun startWayPointV6(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int, isClearTop: Boolean) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startWayPointV6(activity, param, requestCode, isClearTop)
    }

    /**
     * 切换当前的订单确认组件
     * @param orderConfirmType 订单类型
     */
    override fun switchComponent(orderConfirmType: OrderConfirmType) {
        PoiBaseLog.i(TAG, " switchComponent orderConfirmType: $orderConfirmType")

        // A scene that has left, an unchanged type, or a missing scene param each return before
        // anything changes, so the old component stays live.
        if (!sceneValid) {
            PoiBaseLog.i(TAG, " switchComponent orderConfirmType isSceneValid false...")
            return
        }

        if (currentOrderConfirmType == orderConfirmType) {
            return
        }

        val orderConfirmSceneParam = orderConfirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()
        if (orderConfirmSceneParam == null) {
            PoiBaseLog.i(TAG, " switchComponent getOrderConfirmSceneParam is null")
            return
        }

        // 离开当前的组件
        getCurrentComponent()?.leave()
        anyCarComponent = null
        miniBusComponent = null

        // Set before enter so that calls the new component triggers during enter already pass
        // getActiveComponent for the new type.
        currentOrderConfirmType = orderConfirmType

        when (orderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                if (null == anyCarComponent) {
                    anyCarComponent =
                        AnyCarOrderConfirmV8Component(
                            orderConfirmSceneParam,
                            mapView,
                            componentManager
                        )
                }
                anyCarComponent?.enter()
                // Padding is applied after enter. ANY_CAR receives it through resetSafePadding,
                // whereas MINI_BUS has it assigned to its currentPadding field. For example, after
                // doBestView(p) then switchComponent(MINI_BUS), the new MiniBusConfirmComponent
                // ends with currentPadding = p.
                currentPadding?.let {
                    anyCarComponent?.resetSafePadding(it)
                }
            }
            OrderConfirmType.MINI_BUS -> {
                if (null == miniBusComponent) {
                    miniBusComponent = MiniBusConfirmComponent(orderConfirmSceneParam, mapView, componentManager)
                }
                miniBusComponent?.enter()
                currentPadding?.let {
                    miniBusComponent?.currentPadding = it
                }
            }
            else -> {
            }
        }
    }

    /**
     * Returns the given component only when the expected type is current and the scene is valid.
     * For example, with MINI_BUS current, getActiveComponent(anyCarComponent, ANY_CAR) is null
     * even if anyCarComponent is non-null. Each caller must pair the right component with the
     * right type.
     */
    private fun <T: IOrderConfirmComponent> getActiveComponent(component: T?, orderConfirmType: OrderConfirmType) : T? {
        return if (currentOrderConfirmType != orderConfirmType) {
            null
        } else if (!sceneValid) {
            null
        } else {
            component
        }
    }

    /**
     * 返回当前订单确认类型对应的组件
     * @return IOrderConfirmComponent?
     */
    private fun getCurrentComponent(): IOrderConfirmComponent? {
        // Unlike getActiveComponent, this ignores sceneValid, so enter, leave, pause, resume,
        // update and switching away all reach the component even when the scene is invalid.
        return when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent
            }
            else -> null
        }
    }

    /**
     * Not part of the interfaces. Pushes a new scene param to the current component, skipping it
     * if the getter or param is null, and reapplies enter's location-marker settings. It runs
     * whether or not the scene is valid.
     */
    fun update(param: OrderConfirmParam) {
        val orderConfirmSceneParam = param.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()
        if (orderConfirmSceneParam != null) {
            getCurrentComponent()?.update(orderConfirmSceneParam)
        }
        // 显示定位标
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(true)
        mapView?.map?.setMyLocationEnabled(false) // 关闭地图自带定位
    }

    override fun updateCarSlidingInterval(interval: Int) {
        // Sliding interval updates reach only the ANY_CAR component.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.updateCarSlidingInterval(interval)
    }

    override fun updateRoute() {
        // Drops the call once the scene has left; route refreshes go only to the ANY_CAR
        // component.
        if (!sceneValid) {
            a_2.B(StringBuilder("AnyCarV2OrderConfirmSceneV8--updateRoute--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.updateRoute()
    }

    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        // Route info, unlike updateRoute, goes to whichever component is current.
        if (!sceneValid) {
            a_2.B(StringBuilder("AnyCarV2OrderConfirmSceneV8--updateRouteInfo--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.updateRouteInfo(routeInfo)
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.updateRouteInfo(routeInfo)
            }
            else -> {
            }
        }
    }

    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        // Returns early once the scene has left; start/end markers go to whichever component is
        // current.
        if (!sceneValid) {
            a_2.B(StringBuilder("AnyCarV2OrderConfirmSceneV8--updateStartEndMarker()--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.updateStartEndMarker(startEndMarkerModel)
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.updateStartEndMarker(startEndMarkerModel)
            }
            else -> {
            }
        }
    }

    @Throws(AddressException::class)
    override fun startAirportSelector(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCode: Int
    ) {
        // The Fragment overloads of the selectors mirror the Activity ones above and are ANY_CAR
        // only too.
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startAirportSelector(fragment, param, requestCode)
    }

    override fun startDepartureConfirm(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>,
        requestCode: Int
    ) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startDepartureConfirm(fragment, param, requestCode)
    }

    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startPoiSelector(fragment, param, requestCode)
    }

    override fun startWayPointV6(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int, isClearTop: Boolean) {
        anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.startWayPointV6(fragment, param, requestCode, isClearTop)
    }

    override fun doBestView(
        type: DoBestViewType,
        padding: Padding
    ) {
        PoiBaseLog.i(TAG, "doBestView padding: $padding")
        // Kept for a later switchComponent, as in the single-argument overload.
        currentPadding = padding

        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                // The view type reaches only the MINI_BUS component. ANY_CAR gets the padding
                // alone through its single-argument doBestView.
                anyCarComponent?.let { getActiveComponent(it, OrderConfirmType.ANY_CAR) }?.doBestView(padding)
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let { getActiveComponent(it, OrderConfirmType.MINI_BUS) }?.doBestView(type, padding)
            }
            else -> {
            }
        }
    }

    @Throws(AddressException::class)
    override fun selectAllPoi(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isForceIntoSug: Boolean
    ) {
        PoiBaseLog.i(TAG, "selectAllPoi activity: $param")

        // Same flow as the Fragment overload: the current component selects first, then the route
        // cache is cleared only when the favorites manager entrance flag is true.
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                anyCarComponent?.let {
                    getActiveComponent(it, OrderConfirmType.ANY_CAR)?.apply {
                        selectAllPoi(activity, param, requestCode, isForceIntoSug)

                        if (param?.isShowFavoritesManagerEntrance == true) {
                            MultiCarRoute.clearRouteCache()
                        }

                    }
                }
            }
            OrderConfirmType.MINI_BUS -> {
                miniBusComponent?.let {
                    getActiveComponent(it, OrderConfirmType.MINI_BUS)?.apply {
                        selectAllPoi(activity, param, requestCode, isForceIntoSug)
                        if (param?.isShowFavoritesManagerEntrance == true) {
                            MultiCarRoute.clearRouteCache()
                        }

                    }
                }
            }
            else -> {

            }
        }
    }

    override fun selectAllPoi(
        producerModel: ODProducerModel,
        selectPoiConfig: ODSelectPoiConfig
    ) {
        PoiBaseLog.i(TAG, "selectAllPoi producerModel: $producerModel, selectPoiConfig: $selectPoiConfig")

        // MINI_BUS only. selectPoiConfig is non-null here, so its flag is read directly to decide
        // whether to clear the route cache; with ANY_CAR current, nothing happens.
        miniBusComponent?.let {
            getActiveComponent(it, OrderConfirmType.MINI_BUS)?.apply {
                selectAllPoi(producerModel, selectPoiConfig)
                if (selectPoiConfig.isShowFavoritesManagerEntrance) {
                    MultiCarRoute.clearRouteCache()
                }
            }
        }
    }
}
