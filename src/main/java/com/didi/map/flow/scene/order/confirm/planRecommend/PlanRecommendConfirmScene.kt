/*
 * Runs a plan-recommend order-confirm map scene that holds at most one of three map components
 * (no-car, mini-bus or any-car), picked by the order confirm type, and forwards each scene call to
 * that component. The constructor builds the component that matches the param's type. enter() sets
 * the scene valid, enters the component, fits the camera and forces map style 3 after saving the
 * old style, and leave() clears the flag and restores that style. Most forwards pass two gates:
 * the sceneValid flag and a per-method set of allowed confirm types. A call that fails either gate
 * is dropped without error. switchComponent leaves the old component, drops all references and
 * builds a fresh component of the new type. The last padding given to a best-view call is cached
 * so the camera can be re-fitted when a marker info window changes size.
 */
package com.didi.map.flow.scene.order.confirm.planRecommend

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
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.IConfirmCommonScene
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.IOrderConfirmControler
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmParam
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmType
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum
import com.didi.map.flow.scene.order.confirm.normal.component.AnyCarOrderConfirmV8Component
import com.didi.map.flow.scene.order.confirm.normal.component.IOrderConfirmComponent
import com.didi.map.flow.scene.order.confirm.normal.component.MiniBusConfirmComponent
import com.didi.sdk.map.LocationHelper
import com.sdk.address.address.AddressException
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam

/**
 * Implements three scene interfaces but keeps no map logic of its own. Each override picks the
 * component for currentOrderConfirmType and delegates to it, or does nothing when no allowed
 * component is present.
 */
class PlanRecommendConfirmScene(param: OrderConfirmParam, mapView: MapView, manager: ComponentManager) :
    ConfirmControllerImp(), IConfirmCommonScene, IOrderConfirmControler {
    /**
     * Style that leave() puts back on the map. enter() overwrites it with the map's current style,
     * or 3 when there is no map.
     */
    private var savedMapStyle = 0
    /**
     * Starts true, is set false by leave() and true again by enter(). While it is false,
     * getActiveController/getActiveComponent return null, so forwarded calls are dropped.
     */
    private var sceneValid = true
    /**
     * Only one of these three component fields is non-null at a time, after construction or after
     * switchComponent. All three can be null if the type is unsupported or the scene param was
     * missing.
     */
    private var noCarComponent: NoCarConfirmComponent? = null
    private var miniBusComponent: MiniBusConfirmComponent? = null
    private var anyCarComponent: AnyCarOrderConfirmV8Component? = null
    private val componentManager: ComponentManager?
    private val confirmParam: OrderConfirmParam?
    private val mapView: MapView?
    private var currentOrderConfirmType: OrderConfirmType
    /**
     * Last padding passed to doBestView or resetToBestView. Marker info window refits and
     * switchComponent reuse it, and it stays null until the first such call.
     */
    private var padding: Padding? = null
    /**
     * Type and measured size seen on the last start info window refit. A change in any of the
     * three triggers a new doBestView.
     */
    private var startConfirmType: OrderConfirmType
    private var startMarkerWidth = 0
    private var startMarkerHeight = 0
    /**
     * Same record as the start-marker fields, kept separately for the end info window.
     */
    private var endConfirmType: OrderConfirmType
    private var endMarkerWidth = 0
    private var endMarkerHeight = 0

    init {
        this.componentManager = manager
        confirmParam = param
        this.mapView = mapView
        // NONO is the fallback. If the param's type is none of the three handled cases, it stays
        // NONO, no component is built and every forward does nothing.
        currentOrderConfirmType = OrderConfirmType.NONO
        startConfirmType = currentOrderConfirmType
        endConfirmType = currentOrderConfirmType
        // Same style value that enter() applies. It is used until enter() saves the real map
        // style.
        savedMapStyle = 3
        when (param.orderConfirmType) {
            OrderConfirmType.NO_CAR -> {
                // When the scene param getter yields null, the component stays null while the type
                // is still set below. Forwards then reach a null component and do nothing.
                param?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    noCarComponent = NoCarConfirmComponent(it, mapView, manager)
                }
                currentOrderConfirmType = OrderConfirmType.NO_CAR
            }
            OrderConfirmType.MINI_BUS -> {
                param?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    miniBusComponent = MiniBusConfirmComponent(it, mapView, manager)
                }
                currentOrderConfirmType = OrderConfirmType.MINI_BUS
            }
            OrderConfirmType.ANY_CAR -> {
                param?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    anyCarComponent = AnyCarOrderConfirmV8Component(it, mapView, manager)
                }
                currentOrderConfirmType = OrderConfirmType.ANY_CAR
            }
            else -> {
            }
        }
    }

    /**
     * Same type-to-field mapping as getCurrentComponent, typed as ConfirmControllerImp. Each of
     * the three component classes is usable both as a controller and as an IOrderConfirmComponent.
     */
    private fun getCurrentController(): ConfirmControllerImp? {
        return when (currentOrderConfirmType) {
            OrderConfirmType.NO_CAR -> noCarComponent
            OrderConfirmType.MINI_BUS -> miniBusComponent
            OrderConfirmType.ANY_CAR -> anyCarComponent
            else -> null
        }
    }

    private fun getCurrentComponent(): IOrderConfirmComponent? {
        return when (currentOrderConfirmType) {
            OrderConfirmType.NO_CAR -> noCarComponent
            OrderConfirmType.MINI_BUS -> miniBusComponent
            OrderConfirmType.ANY_CAR -> anyCarComponent
            else -> null
        }
    }

    /** Returns the controller only while the scene is valid and the current type is one of [orderType]. */
    private fun <T : ConfirmControllerImp> getActiveController(controller: T?, vararg orderType: OrderConfirmType): T? {
        if (!sceneValid) {
            return null
        }
        // For example, with current type MINI_BUS and allowed types (ANY_CAR, NO_CAR), this
        // returns null, so the caller's safe call is skipped.
        return if (orderType.contains(currentOrderConfirmType)) {
            controller
        } else {
            null
        }
    }

    /** Returns the component only while the scene is valid and the current type is one of [orderType]. */
    private fun <T : IOrderConfirmComponent> getActiveComponent(component: T?, vararg orderType: OrderConfirmType): T? {
        if (!sceneValid) {
            return null
        }
        if (!orderType.contains(currentOrderConfirmType)) {
            return null
        }
        return component
    }

    /**
     * Only the mini-bus component takes station tokens. In any other type, or after leave(), the
     * tokens are logged and discarded.
     */
    override fun setStationToken(start: String, end: String) {
        PoiBaseLog.i(TAG, "setStationToken start: $start, end: $end")
        getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.setStationToken(start, end)
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "ORDER_CONFIRM_PLAN_RECOMMEND_SCENE_ID--enter()")
        // Set before the component's enter() and doBestView, so the gate in getActiveComponent
        // lets the initial camera fit through.
        sceneValid = true
        componentManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        getCurrentComponent()?.enter()
        // Padding comes from the scene param's padding getter. An empty Padding() is used when the
        // getter chain yields null, and doBestView also caches it.
        val padding = confirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.paddingGetter?.padding
            ?: Padding()
        doBestView(padding)
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)
        mapView?.map?.isMyLocationEnabled = false
        // Saves the map's style before forcing 3, so leave() can restore it. Without a map the
        // saved value falls back to 3.
        savedMapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.mapStyle = 3
    }

    override fun leave() {
        PoiBaseLog.i(TAG, "ORDER_CONFIRM_PLAN_RECOMMEND_SCENE_ID--leave()")
        // Cleared before the component leaves, so any forward that arrives afterwards is gated
        // out.
        sceneValid = false
        getCurrentComponent()?.leave()
        mapView?.map?.mapStyle = savedMapStyle
    }

    override fun getID(): String {
        return "ORDER_CONFIRM_PLAN_RECOMMEND_SCENE_ID"
    }

    override fun getCurrentOrderConfirmType(): OrderConfirmType {
        return currentOrderConfirmType
    }

    override fun onResume() {
        getCurrentComponent()?.onResume()
    }

    override fun onPause() {
        getCurrentComponent()?.onPause()
    }

    /**
     * Only the any-car component consumes route ids. The explicit check returns early when the
     * scene is invalid, and other types are dropped by the type gate.
     */
    override fun setRouteId(routeId: Long) {
        if (!sceneValid) {
            a_2.B(StringBuilder("$TAG--setRouteId--null != mCarRout--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.setRouteId(routeId)
    }

    override fun updateRoute() {
        if (!sceneValid) {
            a_2.B(StringBuilder("$TAG--updateRoute--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateRoute()
    }

    /**
     * Passes the toast, null included, straight to the any-car component and ignores it in other
     * types.
     */
    override fun setCarTypeToastWithMultiRoute(toast: String?) {
        getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.setCarTypeToastWithMultiRoute(toast)
    }

    /**
     * Routes exist only for any-car and mini-bus here. In NO_CAR or NONO the call is logged and
     * nothing is removed.
     */
    override fun removeRoute() {
        PoiBaseLog.i(TAG, "removeRoute() currentOrderConfirmType== $currentOrderConfirmType")
        if (!sceneValid) {
            a_2.B(StringBuilder("$TAG--removeRoute()--null != mCarRout--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.removeRoute()
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.removeRoute()
            }
            else -> {
            }
        }
    }

    override fun requestEstimateFail() {
        if (!sceneValid) {
            a_2.B(StringBuilder("$TAG--requestEstimateFail--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.requestEstimateFail()
    }

    /**
     * Padding is cached before dispatch, even when the scene is invalid and no component receives
     * it. Later info-window refits and switches therefore still have a padding.
     */
    override fun doBestView(padding: Padding) {
        this.padding = padding
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.doBestView(padding)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.doBestView(padding)
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(noCarComponent, OrderConfirmType.NO_CAR)?.doBestView(padding)
            }
            else -> {
            }
        }
    }

    /**
     * Only mini-bus gets the DoBestViewType. Any-car and no-car receive the padding-only overload,
     * so the type is ignored for them.
     */
    override fun doBestView(type: DoBestViewType, padding: Padding) {
        PoiBaseLog.i(TAG, "doBestView padding: $padding")
        this.padding = padding
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.doBestView(padding)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(
                        miniBusComponent,
                        OrderConfirmType.MINI_BUS
                )?.doBestView(type, padding)
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(noCarComponent, OrderConfirmType.NO_CAR)?.doBestView(padding)
            }
            else -> {
            }
        }
    }

    /**
     * Caches the padding like doBestView, then asks the current component to return to its best
     * view with it.
     */
    override fun resetToBestView(padding: Padding) {
        this.padding = padding
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.resetToBestView(padding)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.resetToBestView(padding)
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(noCarComponent, OrderConfirmType.NO_CAR)?.resetToBestView(padding)
            }
            else -> {
            }
        }
    }

    /**
     * Fragment and activity selector launches go to the current controller only in ANY_CAR or
     * NO_CAR. In MINI_BUS they are dropped, and an AddressException thrown by the component
     * propagates to the caller.
     */
    @Throws(AddressException::class)
    override fun startWayPointV6(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int, isClearTop: Boolean) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.startWayPointV6(fragment, param, requestCode, isClearTop)
        }
    }

    @Throws(AddressException::class)
    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        PoiBaseLog.i(TAG, "selectAllPoi fragment: $param")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(
                        anyCarComponent,
                        OrderConfirmType.ANY_CAR
                )?.selectAllPoi(fragment, param, requestCode, isForceIntoSug)
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(
                        noCarComponent,
                        OrderConfirmType.NO_CAR
                )?.selectAllPoi(fragment, param, requestCode, isForceIntoSug)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(
                        miniBusComponent,
                        OrderConfirmType.MINI_BUS
                )?.selectAllPoi(fragment, param, requestCode, isForceIntoSug)
            }
            else -> {
            }
        }
    }

    /**
     * Same ANY_CAR/NO_CAR gate as startWayPointV6. getCurrentController picks the component and
     * getActiveController filters it by scene validity and type.
     */
    @Throws(AddressException::class)
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.startPoiSelector(fragment, param, requestCode)
        }
    }

    @Throws(AddressException::class)
    override fun startAirportSelector(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)?.startAirportSelector(
                    fragment,
                    param,
                    requestCode
            )
        }
    }

    /**
     * Departure confirm follows the same gate. The activity overload accepts a null param, while
     * the fragment overload does not.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>, requestCode: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.startDepartureConfirm(fragment, param, requestCode)
        }
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.startPoiSelector(activity, param, requestCode)
        }
    }

    @Throws(AddressException::class)
    override fun startWayPointV6(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int, isClearTop: Boolean) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)?.startWayPointV6(
                    activity,
                    param,
                    requestCode,
                    isClearTop
            )
        }
    }

    @Throws(AddressException::class)
    override fun startAirportSelector(activity: Activity?, param: PoiSelectParam<*, *>, requestCode: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)?.startAirportSelector(
                    activity,
                    param,
                    requestCode
            )
        }
    }

    @Throws(AddressException::class)
    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.startDepartureConfirm(activity, param, requestCode)
        }
    }

    /**
     * Activity variant of selectAllPoi, with the same three-way routing as the fragment variant.
     */
    @Throws(AddressException::class)
    override fun selectAllPoi(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        PoiBaseLog.i(TAG, "selectAllPoi activity: $param")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(
                        anyCarComponent,
                        OrderConfirmType.ANY_CAR
                )?.selectAllPoi(activity, param, requestCode, isForceIntoSug)
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(
                        noCarComponent,
                        OrderConfirmType.NO_CAR
                )?.selectAllPoi(activity, param, requestCode, isForceIntoSug)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(
                        miniBusComponent,
                        OrderConfirmType.MINI_BUS
                )?.selectAllPoi(activity, param, requestCode, isForceIntoSug)
            }
            else -> {
            }
        }
    }

    /**
     * The listener is not stored here. A component created later by switchComponent does not
     * receive it unless it is set again.
     */
    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.setShowResetButtonListener(listener)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.setShowResetButtonListener(listener)
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(noCarComponent, OrderConfirmType.NO_CAR)?.setShowResetButtonListener(listener)
            }
            else -> {
            }
        }
    }

    /**
     * Goes to any-car or no-car only. Like the reset listener, it is not re-applied to a component
     * created by a later switch.
     */
    override fun setOrderType(orderTypeEnum: OrderTypeEnum) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)?.setOrderType(orderTypeEnum)
        }
    }

    /**
     * Route info is consumed by any-car and mini-bus. A null routeInfo is passed through
     * unchanged, and NO_CAR ignores the call.
     */
    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        if (!sceneValid) {
            a_2.B(StringBuilder("$TAG--updateRouteInfo--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateRouteInfo(routeInfo)
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.updateRouteInfo(routeInfo)
            }
            else -> {
            }
        }
    }

    /**
     * Marker model updates reach all three types when the scene is valid. A null model is
     * forwarded as is.
     */
    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        if (!sceneValid) {
            a_2.B(StringBuilder("$TAG--updateStartEndMarker()--isSceneValid: "), "MapFlowView", sceneValid)
            return
        }
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getActiveComponent(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateStartEndMarker(
                        startEndMarkerModel
                )
            }
            OrderConfirmType.MINI_BUS -> {
                getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.updateStartEndMarker(
                        startEndMarkerModel
                )
            }
            OrderConfirmType.NO_CAR -> {
                getActiveComponent(noCarComponent, OrderConfirmType.NO_CAR)?.updateStartEndMarker(startEndMarkerModel)
            }
            else -> {
            }
        }
    }

    /**
     * A null listener is logged and ignored. A non-null one reaches only the mini-bus component.
     */
    override fun startMarkerClick(listener: Map.OnMarkerClickListener?) {
        PoiBaseLog.i(TAG, "startMarkerClick listener $listener")
        if (null != listener) {
            getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.startMarkerClick(listener)
        }
    }

    /**
     * Same handling as startMarkerClick, applied to the end marker.
     */
    override fun endMarkerClick(listener: Map.OnMarkerClickListener?) {
        PoiBaseLog.i(TAG, "endMarkerClick listener $listener")
        if (null != listener) {
            getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.endMarkerClick(listener)
        }
    }

    /**
     * Info window removal mirrors the show calls: only any-car and no-car components are asked.
     */
    override fun removeStartCollisionMarkerInfoWindow() {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.removeStartCollisionMarkerInfoWindow()
        }
    }

    override fun removeWayPointCollisonMarkerInfoWindow() {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.removeWayPointCollisonMarkerInfoWindow()
        }
    }

    override fun removeEndCollisonMarkerInfoWindow() {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                    ?.removeEndCollisonMarkerInfoWindow()
        }
    }

    /**
     * Returns false when the scene is invalid, the type is MINI_BUS/NONO, or the component
     * declines. For example, the first shown 200x80 view differs from the stored 0x0, so the size
     * is stored and the map refits. A second 200x80 call in the same type does not refit. If the
     * view was never measured it reports 0x0, which matches the initial record, so no refit
     * happens.
     */
    override fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener): Boolean {
        var showStartMarkerInfo = false
        if (sceneValid) {
            showStartMarkerInfo = getCurrentController()?.let {
                getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                        ?.showStartMarkerInfoWindow(view, listener)
            } ?: false
        }
        if (showStartMarkerInfo) {
            // Re-fit the map only when the info window size or the confirm type changed
            if ((startMarkerWidth != view.measuredWidth || startMarkerHeight != view.measuredHeight || startConfirmType != currentOrderConfirmType) && padding != null) {
                startConfirmType = currentOrderConfirmType
                startMarkerWidth = view.measuredWidth
                startMarkerHeight = view.measuredHeight
                // Refits through this class's doBestView, so the current component receives the
                // cached padding again.
                doBestView(padding!!)
            }
        }
        return showStartMarkerInfo
    }

    /**
     * Same refit logic as the start window, using its own recorded width, height and type.
     */
    override fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean {
        var showEndMarkerInfo = false
        if (sceneValid) {
            showEndMarkerInfo = getCurrentController()?.let {
                getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                        ?.showEndMarkerInfoWindow(view, listener)
            } ?: false
        }
        if (showEndMarkerInfo) {
            if ((endMarkerWidth != view.measuredWidth || endMarkerHeight != view.measuredHeight || endConfirmType != currentOrderConfirmType) && padding != null) {
                endConfirmType = currentOrderConfirmType
                endMarkerWidth = view.measuredWidth
                endMarkerHeight = view.measuredHeight
                doBestView(padding!!)
            }
        }
        return showEndMarkerInfo
    }

    /**
     * Waypoint windows go through the same gates but never trigger a camera refit.
     */
    override fun showWayPointMarkerInfoWindow(latLng: LatLng, view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean {
        var showEndMarkerInfo = false
        if (sceneValid) {
            showEndMarkerInfo = getCurrentController()?.let {
                getActiveController(it, OrderConfirmType.ANY_CAR, OrderConfirmType.NO_CAR)
                        ?.showWayPointMarkerInfoWindow(latLng, view, listener)
            } ?: false
        }
        return showEndMarkerInfo
    }

    /**
     * Only any-car accepts the car sliding interval. Other types drop it.
     */
    override fun updateCarSlidingInterval(interval: Int) {
        getCurrentController()?.let {
            getActiveController(it, OrderConfirmType.ANY_CAR)?.updateCarSlidingInterval(interval)
        }
    }

    /**
     * Always false for this scene, whatever component is active.
     */
    override fun isExpendState(): Boolean {
        return false
    }

    override fun switchComponent(orderConfirmType: OrderConfirmType) {
        if (!sceneValid) {
            PoiBaseLog.i(TAG, " switchComponent isSceneValid: $sceneValid")
            return
        }
        PoiBaseLog.i(TAG, " switchComponent orderConfirmType: $orderConfirmType")
        // Switching to the current type is a no-op, so the active component keeps its state.
        if (currentOrderConfirmType == orderConfirmType) {
            return
        }
        // Fetched before anything is torn down. A null scene param leaves the current component
        // entered and the type unchanged.
        val orderConfirmSceneParam = confirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()
        if (orderConfirmSceneParam == null) {
            PoiBaseLog.i(TAG, " switchComponent getOrderConfirmSceneParam is null")
            return
        }
        getCurrentComponent()?.leave()
        // All three references are dropped, so every switch builds a brand-new component. State
        // from an earlier component, such as listeners or order type, is not carried over.
        anyCarComponent = null
        miniBusComponent = null
        noCarComponent = null
        // The new type is set before enter() and the final doBestView, so the type gates accept
        // the new component.
        currentOrderConfirmType = orderConfirmType
        when (currentOrderConfirmType) {
            OrderConfirmType.MINI_BUS -> {
                if (miniBusComponent == null) {
                    miniBusComponent = MiniBusConfirmComponent(
                            orderConfirmSceneParam,
                            mapView,
                            componentManager
                    )
                }
                miniBusComponent?.enter()
                padding?.let {
                    // Mini-bus receives the cached padding through its currentPadding property,
                    // while any-car and no-car get it through resetSafePadding.
                    miniBusComponent?.currentPadding = it
                }
            }
            OrderConfirmType.ANY_CAR -> {
                if (anyCarComponent == null) {
                    anyCarComponent = AnyCarOrderConfirmV8Component(
                            orderConfirmSceneParam,
                            mapView,
                            componentManager
                    )
                }
                anyCarComponent?.enter()
                padding?.let {
                    anyCarComponent?.resetSafePadding(it)
                }
            }
            OrderConfirmType.NO_CAR -> {
                if (noCarComponent == null) {
                    noCarComponent = NoCarConfirmComponent(
                            orderConfirmSceneParam,
                            mapView,
                            componentManager
                    )
                }
                noCarComponent?.enter()
                padding?.let {
                    noCarComponent?.resetSafePadding(it)
                }
            }
            else -> {
            }
        }
        // The final fit uses the scene param's padding, or an empty Padding, rather than the
        // cached one. doBestView then replaces the cache with it.
        val padding = confirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.paddingGetter?.padding
            ?: Padding()
        doBestView(padding)
    }

    /**
     * Not gated by sceneValid. It passes the new scene param to the current component only, and
     * confirmParam keeps the original param, so later switches and enter() still read padding and
     * params from it. The location marker and my-location settings are applied even when the scene
     * param is null.
     */
    fun update(param: OrderConfirmParam) {
        val orderConfirmSceneParam = param.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()
        if (orderConfirmSceneParam != null) {
            getCurrentComponent()?.update(orderConfirmSceneParam)
        }
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)
        mapView?.map?.isMyLocationEnabled = false
    }

    /**
     * Producer-model POI selection is accepted only in MINI_BUS while the scene is valid.
     */
    override fun selectAllPoi(producerModel: ODProducerModel, selectPoiConfig: ODSelectPoiConfig) {
        PoiBaseLog.i(TAG, "selectAllPoi producerModel: $producerModel, selectPoiConfig: $selectPoiConfig")
        getActiveComponent(miniBusComponent, OrderConfirmType.MINI_BUS)?.selectAllPoi(
            producerModel,
            selectPoiConfig
        )
    }

    /**
     * TAG prefixes every log line this scene writes.
     */
    companion object {
        private const val TAG = "PlanRecommendConfirmScene"
    }
}
