/*
 * Runs the order-confirm map scene for two business modes, ANY_CAR and MINI_BUS, and forwards each
 * call to whichever of two component fields matches the current mode. The init block builds the
 * component for the mode given in the constructor param. enter() and leave() flip sceneValid, add
 * or remove the drag listener, and save and then restore the map style. Most calls go through
 * getComponentIfActive, so they do nothing when the mode does not match or the scene has been
 * left. switchComponent replaces the live component with a new one and carries over the last
 * stored padding.
 */
package com.didi.map.flow.scene.order.confirm.normal

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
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
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.component.AnyCarOrderConfirmComponent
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
 * Both components are built from the same scene param getter, orderConfirmAnyCarParamGetter,
 * whichever mode is chosen. Padding and location status are shared across a mode switch through
 * currentPadding and notifyLocationStatus.
 */
class AnyCarV2OrderConfirmScene(private val orderConfirmParam: OrderConfirmParam?, private val mapView: MapView?, private val componentManager: ComponentManager) : ConfirmControllerImp(), IScene, IOrderConfirmControler {
    /**
     * Set only in init or switchComponent. switchComponent clears both component fields before
     * building one, so after a switch at most one of the two fields is non-null.
     */
    private var anyCarComponent: AnyCarOrderConfirmComponent? = null
    /**
     * Starts true, so calls made before enter() still reach the component. leave() sets it false,
     * and then getComponentIfActive, switchComponent and updateStartEndMarker turn every call into
     * a no-op until enter() runs again.
     */
    private var sceneValid = true
    /**
     * Written by resetToBestView and by the doBestView(type, padding) overload, but not by
     * doBestView(padding). switchComponent reads it to give the new component the last padding.
     */
    private var currentPadding: Padding? = null
    private var miniBusComponent: MiniBusConfirmComponent? = null
    /**
     * Holds the map style that was in use before enter() forced style 3, so leave() can put it
     * back. If the map is null at enter() time, the fallback value 3 is saved.
     */
    private var mapStyle = 3
    /**
     * Stays ANY_CAR when the param is null or names another type. In that case no component
     * exists, so every forwarded call does nothing.
     */
    private var currentOrderConfirmType = OrderConfirmType.ANY_CAR

    private val onMapGestureListener = object : Map.OnMapGestureListener {
        // Set by onScroll and cleared in onMapStable. A drag therefore sends one OPERATION status
        // after the map settles, while taps, flings and long presses send nothing.
        var isDraging = false
        override fun onDoubleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onDown(x: Float, y: Float) = false

        override fun onFling(velocityX: Float, velocityY: Float) = false

        override fun onLongPress(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onScroll(p0: Float, p1: Float): Boolean {
            isDraging = true
            return false
        }

        override fun onSingleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onUp(p0: Float, p1: Float) = false
        // Fires for every stable event, but only reports when a scroll came before it.
        override fun onMapStable() {
            if (isDraging) {
                notifyLocationStatus(LocationStatus.OPERATION, "dragMap")
                isDraging = false
            }
        }
    }


    /**
     * Picks the component from the param's declared type. If the getter returns null, the mode is
     * still set but no component is created, so calls for that mode do nothing.
     */
    init {
        currentOrderConfirmType = OrderConfirmType.ANY_CAR
        when (orderConfirmParam?.orderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                orderConfirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    anyCarComponent = AnyCarOrderConfirmComponent(it, mapView, componentManager)
                }
                currentOrderConfirmType = OrderConfirmType.ANY_CAR
            }
            OrderConfirmType.MINI_BUS -> {
                orderConfirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.let {
                    miniBusComponent = MiniBusConfirmComponent(it, mapView, componentManager)
                }
                currentOrderConfirmType = OrderConfirmType.MINI_BUS
            }
            null -> {
            }
            else -> {
            }
        }
    }

    // 仅当当前业务类型匹配且场景有效时返回组件
    private fun <T : IOrderConfirmComponent> getComponentIfActive(
        component: T?,
        expectedType: OrderConfirmType
    ): T? {
        // Example: after switchComponent(MINI_BUS), getComponentIfActive(anyCarComponent, ANY_CAR)
        // returns null because the type check fails first. After leave(), every call returns null
        // because sceneValid is false. ANY_CAR-only methods are therefore dropped silently in
        // MINI_BUS mode.
        return when {
            currentOrderConfirmType != expectedType -> null
            !sceneValid -> null
            else -> component
        }
    }

    /**
     * Unlike getComponentIfActive, this does not check sceneValid. Lifecycle calls such as enter,
     * leave, onPause, onResume and update reach the component even after leave().
     */
    private fun getCurrentComponent(): IOrderConfirmComponent? = when (currentOrderConfirmType) {
        OrderConfirmType.ANY_CAR -> anyCarComponent
        OrderConfirmType.MINI_BUS -> miniBusComponent
        else -> null
    }


    /**
     * Sends the status to the scene param's onLocationStatusChange callback, with null as the
     * second argument. The status is forced to NORMAL when the map view or its context is missing,
     * or when Utils reports that location permission or the location switch is off.
     */
    private fun notifyLocationStatus(locationStatus: LocationStatus, source: String) {
        var finalStatus = locationStatus
        if (mapView == null || mapView.context == null || Utils.isLocPermissionOrLocSwitchOff(
                mapView.context
            )
        ) {
            PoiBaseLog.i(TAG, "notifyLocationStatus isLocPermissionOrLocSwitchOff")
            finalStatus = LocationStatus.NORMAL
        }
        PoiBaseLog.i(TAG, "notifyLocationStatus：source=$source,finalStatus=$finalStatus")
        // The callback is looked up each time from the constructor param's type, not from
        // currentOrderConfirmType. Both modes read the same getter, so a switched mode still gets
        // a callback.
        val listener = when (orderConfirmParam?.orderConfirmType) {
            OrderConfirmType.ANY_CAR, OrderConfirmType.MINI_BUS ->
                orderConfirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()?.onLocationStatusChange

            else -> null
        }
        listener?.invoke(finalStatus, null)
    }


    /**
     * Forwards to the active component only. The padding is not stored, so a later switchComponent
     * keeps the padding from resetToBestView or the typed doBestView instead.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "doBestView padding: $padding")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.doBestView(padding)

            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.doBestView(
                    padding
                )

            }
            else -> {}
        }
    }

    /**
     * Handled only in MINI_BUS mode. A null listener is ignored, and so is any call in ANY_CAR
     * mode.
     */
    override fun endMarkerClick(listener: Map.OnMarkerClickListener?) {
        PoiBaseLog.i(TAG, "endMarkerClick listener $listener")
        listener?.let {
            getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.endMarkerClick(
                listener
            )
        }
    }

    /**
     * Marks the scene valid, enters the component, shows the location marker and turns off the
     * built-in my-location layer. The gesture listener is added when the map is ready, so it may
     * be registered after this method returns.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, " enter()")
        sceneValid = true
        getCurrentComponent()?.enter()
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)
        mapView?.map?.setMyLocationEnabled(false)
        // 地图就绪后注册手势监听
        mapView?.getMapAsync { map ->
            map.addOnMapGestureListener(onMapGestureListener)
        }
        // Reads the style before setMapStyle(3); in the other order 3 would be saved and leave()
        // could not restore the old style.
        mapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.setMapStyle(3)
    }

    override fun getCurrentOrderConfirmType() = currentOrderConfirmType

    /**
     * A fixed scene id that is the same in both modes.
     */
    override fun getID(): String = "ANYCAR_ORDER_CONFIRM_SCENE"


    /**
     * Returns false in MINI_BUS mode, after leave(), or when no ANY_CAR component exists.
     */
    override fun isExpendState(): Boolean {
        val isExpend = getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.isExpendState() ?: false
        PoiBaseLog.i(TAG, "isExpendState return: $isExpend")
        return isExpend
    }


    /**
     * Clears sceneValid first, so gated calls made during or after teardown do nothing. Then it
     * removes the drag listener, lets the component leave, and restores the style saved by
     * enter().
     */
    override fun leave() {
        PoiBaseLog.i(TAG, " leave()")
        sceneValid = false
        mapView?.map?.removeOnMapGestureListener(onMapGestureListener)
        getCurrentComponent()?.leave()
        mapView?.map?.setMapStyle(mapStyle)
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, " onPause()")
        getCurrentComponent()?.onPause()
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, " onResume()")
        getCurrentComponent()?.onResume()
    }

    /**
     * This and the other single-line forwards below act only while an ANY_CAR component is active,
     * and are skipped in every other case.
     */
    override fun removeEndCollisonMarkerInfoWindow() {
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.removeEndCollisonMarkerInfoWindow()
    }

    override fun removeRoute() {
        PoiBaseLog.i(
            TAG,
            "removeRoute() currentOrderConfirmType== $currentOrderConfirmType"
        )
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.removeRoute()

            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.removeRoute()

            }
            else -> {}
        }
    }

    override fun setAllRouteVisible(visible: Boolean) {
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.setAllRouteVisible(visible)
    }

    override fun removeStartCollisionMarkerInfoWindow() {
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.removeStartCollisionMarkerInfoWindow()
    }

    override fun removeWayPointCollisonMarkerInfoWindow() {
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.removeWayPointCollisonMarkerInfoWindow()
    }

    override fun requestEstimateFail() {
        PoiBaseLog.i(TAG, "requestEstimateFail")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.requestEstimateFail()
    }

    /**
     * Stores the padding even when no component is active, so the next switchComponent can use it.
     * It then always reports NORMAL with source "rstLocClick", after the component call.
     */
    override fun resetToBestView(padding: Padding?) {
        PoiBaseLog.i(TAG, "resetToBestView padding: $padding")
        currentPadding = padding
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.resetToBestView(
                    padding
                )
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.resetToBestView(
                    padding
                )
            }
            else -> {}
        }
        notifyLocationStatus(LocationStatus.NORMAL, "rstLocClick") // 位置按钮状态下重置
    }

    /**
     * Clears the MultiCarRoute cache only after the component call returns, and only when param is
     * non-null and isShowFavoritesManagerEntrance is set. If the scene is inactive, neither the
     * call nor the cache clear happens.
     */
    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*,*>?, requestCode: Int, isForceIntoSug: Boolean) {
        PoiBaseLog.i(TAG, "selectAllPoi fragment: $param")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.let {
                    it.selectAllPoi(
                        fragment, param, requestCode, isForceIntoSug
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.let {
                    it.selectAllPoi(
                        fragment, param, requestCode, isForceIntoSug
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Dropped outside ANY_CAR mode. The MINI_BUS component never receives this toast.
     */
    override fun setCarTypeToastWithMultiRoute(toast: String?) {
        PoiBaseLog.i(TAG, "setCarTypeToastWithMultiRoute toast: $toast")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.setCarTypeToastWithMultiRoute(toast)
    }

    override fun setOrderType(orderTypeEnum: OrderTypeEnum?) {
        PoiBaseLog.i(TAG, "setOrderType orderTypeEnum: $orderTypeEnum")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.setOrderType(orderTypeEnum)
    }

    override fun setRouteDescription(description: String?) {
        PoiBaseLog.i(TAG, "setRouteDescription description: $description")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.setRouteDescription(description)
    }

    override fun setRouteId(routeId: Long) {
        PoiBaseLog.i(TAG, "setRouteId routeId: $routeId")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.setRouteId(routeId)
    }

    /**
     * Only the active component gets the listener. After switchComponent, the new component does
     * not have it until this method is called again.
     */
    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        PoiBaseLog.i(TAG, "setShowResetButtonListener () ")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.setShowResetButtonListener(
                    listener
                )

            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.setShowResetButtonListener(
                    listener
                )
            }
            else -> {}
        }
    }

    /**
     * Station tokens apply only to MINI_BUS. The call is ignored in ANY_CAR mode or after leave().
     */
    override fun setStationToken(start: String, end: String) {
        PoiBaseLog.i(
            TAG,
            "setStationToken start: $start, end: $end"
        )
        val component = getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)
        component?.setStationToken(start, end)
    }

    override fun showCarRoute(isShow: Boolean) {
        PoiBaseLog.i(TAG, "showCarRoute isShow: $isShow")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.showCarRoute(isShow)
    }


    /**
     * The == true comparison turns the null result from an inactive or missing component into
     * false.
     */
    override fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean =
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.showEndMarkerInfoWindow(
            view, listener
        ) == true


    override fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean =
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.showStartMarkerInfoWindow(
            view, listener
        ) == true


    override fun showWayPointMarkerInfoWindow(
        latLng: LatLng,
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean =
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.showWayPointMarkerInfoWindow(
            latLng, view, listener
        ) == true


    /**
     * Activity overload. An AddressException thrown by the component passes through to the caller.
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(
        context: Activity?,
        param: PoiSelectParam<*,*>?,
        requestCode: Int
    ) {
        PoiBaseLog.i(TAG, "startAirportSelector param1: $param")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.startAirportSelector(
            context, param, requestCode
        )
    }

    /**
     * If the component throws AddressException, the cache clear after it is skipped, because the
     * exception leaves the let block first.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(context: Activity?, param: PoiSelectParam<*,*>?, requestCode: Int) {
        PoiBaseLog.i(TAG, "startDepartureConfirm param1: $param")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.let {
                    it.startDepartureConfirm(
                        context,param,requestCode
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.let {
                    it.startDepartureConfirm(context,param,requestCode
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Like endMarkerClick, this reaches only the MINI_BUS component, and a null listener is
     * ignored.
     */
    override fun startMarkerClick(listener: Map.OnMarkerClickListener?) {
        PoiBaseLog.i(TAG, "startMarkerClick listener $listener")
        listener?.let {
            getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.startMarkerClick(listener)
        }
    }

    /**
     * Only ANY_CAR supports the POI selector. The route cache is cleared under the same condition
     * as in selectAllPoi.
     */
    @Throws(AddressException::class)
    override fun startPoiSelector(context: Activity?, param: PoiSelectParam<*,*>?, requestCode: Int) {
        PoiBaseLog.i(TAG, "startPoiSelector param1: $param")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.let {
            it.startPoiSelector(context,param,requestCode)
            if(param!=null && param.isShowFavoritesManagerEntrance) {
                MultiCarRoute.clearRouteCache()
            }
        }
    }

    @Throws(AddressException::class)
    override fun startWayPointV6(context: Activity?, param: PoiSelectParam<*,*>?, requestCode: Int, pickPointClearTop: Boolean) {
        PoiBaseLog.i(TAG, "startWayPointV6 param1: $param")
        getComponentIfActive(
            anyCarComponent,
            OrderConfirmType.ANY_CAR
        )?.let {
            it.startWayPointV6(context, param, requestCode, pickPointClearTop)
            if(param!=null && param.isShowFavoritesManagerEntrance) {
                MultiCarRoute.clearRouteCache()
            }
        }
    }

    /**
     * Returns with no change when the scene has been left, when the mode is already the requested
     * one, or when the scene param is missing. In those cases the old component stays entered.
     * Example: ANY_CAR is live and resetToBestView stored padding P. switchComponent(MINI_BUS)
     * then calls anyCar leave(), builds a MiniBusConfirmComponent, enters it and sets its
     * currentPadding to P.
     */
    override fun switchComponent(orderConfirmType: OrderConfirmType) {
        PoiBaseLog.i(TAG, " switchComponent orderConfirmType: $orderConfirmType")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, " switchComponent orderConfirmType isSceneValid false...")
            return
        }
        if (currentOrderConfirmType == orderConfirmType) {
            return
        }
        val orderConfirmSceneParam =
            orderConfirmParam?.orderConfirmAnyCarParamGetter?.getOrderConfirmSceneParam()
        if (orderConfirmSceneParam == null) {
            PoiBaseLog.i(TAG, " switchComponent getOrderConfirmSceneParam is null")
            return
        }
        getCurrentComponent()?.leave()
        // Clearing both fields means a component is never reused. Switching back to a mode always
        // builds a new instance, and for any type other than the two modes, no component is left
        // at all.
        anyCarComponent = null
        miniBusComponent = null
        currentOrderConfirmType = orderConfirmType
        when (orderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                if (anyCarComponent == null) {
                    anyCarComponent = AnyCarOrderConfirmComponent(orderConfirmSceneParam, mapView, componentManager)
                }
                anyCarComponent?.enter()
                // Padding is applied after enter(). ANY_CAR takes it through resetSafePadding,
                // while MINI_BUS has its field set directly.
                currentPadding?.let { anyCarComponent?.resetSafePadding(it) }
            }
            OrderConfirmType.MINI_BUS -> {
                if (miniBusComponent == null) {
                    miniBusComponent = MiniBusConfirmComponent(orderConfirmSceneParam, mapView, componentManager)
                }
                miniBusComponent?.enter()
                currentPadding?.let { miniBusComponent?.currentPadding = it }
            }
            else -> {}
        }

    }

    /**
     * Not gated by sceneValid. It also repeats the location-marker settings from enter(), so they
     * hold after each param update.
     */
    fun update(param: OrderConfirmSceneParam?) {
        PoiBaseLog.i(TAG, "update param: $param")
        getCurrentComponent()?.update(param)
        LocationHelper.getInstance().location.setLocationMarkerVisible(true)
        mapView?.map?.setMyLocationEnabled(false)
    }

    /**
     * Sliding-car updates reach only the ANY_CAR component.
     */
    override fun updateCarSlidingInterval(interval: Int) {
        PoiBaseLog.i(TAG, "updateCarSlidingInterval interval: $interval")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateCarSlidingInterval(interval)
    }

    override fun updateRoute() {
        PoiBaseLog.i(TAG, "updateRoute ()")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateRoute()
    }

    /**
     * Both modes accept route info. The call is dropped when the scene is inactive or the active
     * component is null.
     */
    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        PoiBaseLog.i(TAG, "updateRouteInfo ($routeInfo)")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateRouteInfo(routeInfo)
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.updateRouteInfo(routeInfo)
            }
            else -> {}
        }
    }

    /**
     * The explicit sceneValid check only adds a log line under the separate "MapFlowView" tag.
     * getComponentIfActive would skip the call anyway.
     */
    override fun updateStartEndMarker(model: StartEndMarkerModel?) {
        if (!sceneValid) {
            PoiBaseLog.i(
                "MapFlowView",
                "AnyCarOrderConfirmScene--updateStartEndMarker()--isSceneValid: $sceneValid"
            )
            return
        }
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.updateStartEndMarker(model)
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.updateStartEndMarker(model)
            }
            else -> {}
        }
    }

    /**
     * Fragment overload of startAirportSelector; it behaves the same as the Activity version.
     */
    @Throws(AddressException::class)
    override fun startAirportSelector(
        context: Fragment?,
        param: PoiSelectParam<*,*>?,
        requestCode: Int
    ) {
        PoiBaseLog.i(TAG, "startAirportSelector param2: $param")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.startAirportSelector(
            context, param, requestCode
        )
    }

    /**
     * Stores the padding before the mode check, so it is kept for a later switch even in ANY_CAR
     * mode. The call itself reaches only MINI_BUS.
     */
    override fun doBestView(type: DoBestViewType, padding: Padding) {
        this.currentPadding = padding
        PoiBaseLog.i(TAG, "doBestView padding: $padding")
        getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.doBestView(
            type, padding
        )
    }

    /**
     * Fragment overload. It clears the route cache under the same condition, and only after the
     * component returns normally.
     */
    @Throws(AddressException::class)
    override fun startPoiSelector(context: Fragment?, param: PoiSelectParam<*,*>?, requestCode: Int) {
        PoiBaseLog.i(TAG, "startPoiSelector param2: $param")
        getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.let {
            it.startPoiSelector(context,param,requestCode)
            if(param!=null && param.isShowFavoritesManagerEntrance) {
                MultiCarRoute.clearRouteCache()
            }
        }
    }

    /**
     * Fragment overload of startWayPointV6. It is ANY_CAR-only, and the cache is cleared after the
     * call when the favorites entrance is shown.
     */
    @Throws(AddressException::class)
    override fun startWayPointV6(context: Fragment?, param: PoiSelectParam<*,*>?, requestCode: Int, pickPointClearTop: Boolean) {
        PoiBaseLog.i(TAG, "startWayPointV6 param2: $param")
        getComponentIfActive(
            anyCarComponent,
            OrderConfirmType.ANY_CAR
        )?.let {
            it.startWayPointV6(context, param, requestCode, pickPointClearTop)
            if(param!=null && param.isShowFavoritesManagerEntrance) {
                MultiCarRoute.clearRouteCache()
            }
        }
    }

    /**
     * Activity overload of selectAllPoi. It has the same per-mode forwarding and cache-clearing
     * rule as the Fragment version.
     */
    override fun selectAllPoi(context: Activity?, param: PoiSelectParam<*,*>?, requestCode: Int, isForceIntoSug: Boolean) {
        PoiBaseLog.i(TAG, "selectAllPoi activity: $param")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.let {
                    it.selectAllPoi(
                        context, param, requestCode, isForceIntoSug
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.let {
                    it.selectAllPoi(
                        context, param, requestCode, isForceIntoSug
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Fragment overload of startDepartureConfirm. It behaves the same as the Activity version,
     * including skipping the cache clear when the component throws.
     */
    @Throws(AddressException::class)
    override fun startDepartureConfirm(context: Fragment?, param: PoiSelectParam<*,*>?, requestCode: Int) {
        PoiBaseLog.i(TAG, "startDepartureConfirm param2: $param")
        when (currentOrderConfirmType) {
            OrderConfirmType.ANY_CAR -> {
                getComponentIfActive(anyCarComponent, OrderConfirmType.ANY_CAR)?.let {
                    it.startDepartureConfirm(context,param,requestCode)
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            OrderConfirmType.MINI_BUS -> {
                getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.let {
                    it.startDepartureConfirm(context,param,requestCode
                    )
                    if(param!=null && param.isShowFavoritesManagerEntrance) {
                        MultiCarRoute.clearRouteCache()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * This producer-model form reaches only MINI_BUS and never clears the route cache.
     */
    override fun selectAllPoi(
        producerModel: ODProducerModel,
        selectPoiConfig: ODSelectPoiConfig
    ) {
        PoiBaseLog.i(
            TAG,
            "selectAllPoi producerModel: $producerModel, selectPoiConfig: $selectPoiConfig"
        )
        getComponentIfActive(miniBusComponent, OrderConfirmType.MINI_BUS)?.selectAllPoi(
            producerModel, selectPoiConfig
        )
    }


    companion object {
        /**
         * Used by every log call in the scene except the one in updateStartEndMarker.
         */
        const val TAG = "AnyCarOrderConfirmScene"
    }
}
