/*
 * Coordinates three map components (car confirmation, walk navigation and ride navigation) and
 * forwards each call to the one that matches currentComponentType. enter builds the components,
 * enters the current one, sets sceneValid and pins the map style to 3, saving the old style first;
 * leave reverses this. Most public calls return early unless sceneValid is true, so they do
 * nothing before enter or after leave. switchComponent leaves the active component, writes the new
 * type and its data into the shared mParam, then enters the new component. Car-only calls always
 * go to carComponent, whichever component is current.
 */
package com.didi.map.flow.scene.order.confirm.compose

import android.view.View
import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.IConfirmCommonScene
import com.didi.map.flow.scene.order.confirm.compose.component.CarConfirmComponentImpl
import com.didi.map.flow.scene.order.confirm.compose.component.IConfirmComponent
import com.didi.map.flow.scene.order.confirm.compose.component.RideNavComponent
import com.didi.map.flow.scene.order.confirm.compose.component.WalkNavComponent
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum
import com.didi.sdk.map.LocationHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.od.MapODManager
import com.sdk.od.constant.ODProducerType
import com.sdk.od.model.ODProducerModel
import com.sdk.poibase.PoiBaseLog

/**
 * The constructor arguments are only stored by init; no component exists until enter runs.
 */
class ConfirmComposeScene(
    param: ConfirmComposeParam, mapView: MapView,
    manager: ComponentManager
) : IConfirmCommonScene, IConfirmComposeController {
    
    /**
     * Shared with switchComponent, which rewrites componentType and the walk, ride and car
     * sub-params before entering a component.
     */
    var mParam: ConfirmComposeParam? = null
    var mManager: ComponentManager? = null
    var mMapView: MapView? = null
    /**
     * True only between enter and leave; almost every public method checks it and returns early
     * (false, null or "") when it is false.
     */
    private var sceneValid = false
    /**
     * Starts as DEFAULT_EMPTY, for which getCurrentComponent returns null, so onResume and onPause
     * do nothing before enter.
     */
    private var currentComponentType = ComponentType.DEFAULT_EMPTY
    private var carComponent: CarConfirmComponentImpl? = null
    private var walkNavComponent: WalkNavComponent? = null
    private var rideNavComponent: RideNavComponent? = null
    /**
     * Defaults to 3, so leave still restores 3 if enter could not read a style because getMap()
     * was null.
     */
    private var originalMapStyle = 3

    init {
        this.mMapView = mapView
        this.mParam = param
        this.mManager = manager
    }

    /**
     * A fixed id, the same for every instance of this scene.
     */
    override fun getID(): String {
        return "ORDER_CONFIRM_COMPOSE_SCENE_ID"
    }

    /**
     * Order matters: the components must exist before getCurrentComponent()?.enter() runs, and
     * sceneValid is set only after that.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene enter mParam: $mParam")
        // Car is the default; a non-null componentType in the param overrides it, so a param with
        // WALK_NAV_COMPONENT starts on the walk component.
        currentComponentType = ComponentType.CAR_CONFIRM_COMPONENT
        mParam?.let { params ->
            params.componentType?.let {
                currentComponentType = it
            }
        }
        mMapView?.getMap()?.setTrafficEnabled(false)
        mManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        mMapView?.let { map ->
            map.getMap()?.let {
                // The walk component is built only when walkNavParam is non-null; otherwise
                // walkNavComponent stays null and every walk call becomes a no-op. The location
                // manager is also given a product id from walkNavParam's bizIdGetter when one is
                // set.
                mParam?.walkNavParam?.let {
                    walkNavComponent = WalkNavComponent(mParam?.walkNavParam, map)
                    map.getContext()?.let { context ->
                        DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
                        if (it.bizIdGetter != null) DIDILocationManager.getInstance(context)
                            .setProductId(it.bizIdGetter.bizId.toString())
                    }
                }
            }
            // Same as the walk block, driven by rideNavParam: no ride param means no ride
            // component.
            map.getMap()?.let {
                mParam?.rideNavParam?.let {
                    rideNavComponent = RideNavComponent(mParam?.rideNavParam, map)
                    map.getContext()?.let { context ->
                        DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
                        if (it.bizIdGetter != null) DIDILocationManager.getInstance(context)
                            .setProductId(it.bizIdGetter.bizId.toString())
                    }
                }
            }
        }
        // The car component is always built, even when mParam or its orderConfirmSceneParam is
        // null.
        carComponent = CarConfirmComponentImpl(mParam?.orderConfirmSceneParam, mMapView, mManager)
        // Only the component matching currentComponentType is entered here; for BUS, COMPOSE or
        // DEFAULT_EMPTY nothing is entered, but sceneValid still becomes true.
        getCurrentComponent()?.enter()
        sceneValid = true
        // The location marker is shown while the map's own my-location layer is turned off.
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(true)
        mMapView?.getMap()?.setMyLocationEnabled(false)

        // 固定成定制的风格
        originalMapStyle = mMapView?.getMap()?.mapStyle ?: 3
        mMapView?.getMap()
            ?.mapStyle = 3
    }

    /**
     * Each component that was created gets leave, not just the current one, and then sceneValid is
     * cleared.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene leave...")
        getCurrentComponent()?.leave()
        carComponent?.leave()
        walkNavComponent?.leave()
        rideNavComponent?.leave()
        // From here on, every guarded method returns early until enter is called again.
        sceneValid = false
        //恢复原来的mapStyle
        mMapView?.getMap()?.mapStyle = originalMapStyle
    }

    override fun resetMapData() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene bus resetMapData...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    /**
     * With isResetClick the when block picks the same component that getCurrentComponent would, so
     * both branches reach one component. For BUS, COMPOSE or DEFAULT_EMPTY neither branch does
     * anything.
     */
    override fun doBestView(padding: Padding?, isResetClick: Boolean) {
        PoiBaseLog.i(
            TAG,
            "ConfirmComposeScene doBestView currentComponent: $currentComponentType padding: $padding isResetClick: $isResetClick"
        )
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        if (isResetClick) {
            when (currentComponentType) {
                ComponentType.CAR_CONFIRM_COMPONENT -> {
                    carComponent?.doBestView(padding)
                }

                ComponentType.WALK_NAV_COMPONENT -> {
                    walkNavComponent?.doBestView(padding)
                }

                ComponentType.RIDE_NAV_COMPONENT -> {
                    rideNavComponent?.doBestView(padding)
                }

                else -> {}
            }
        } else {
            getCurrentComponent()?.doBestView(padding)
        }
    }

    override fun hideMapLogo() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene bus hideMapLogo...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    override fun showMapLogo(mapLogoLeft: Int, mapLogoBottom: Int) {
        PoiBaseLog.i(
            TAG,
            "ConfirmComposeScene bus showMapLogo mapLogoLeft: $mapLogoLeft mapLogoBottom: $mapLogoBottom"
        )
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    /**
     * Leaves all three components but keeps sceneValid true and currentComponentType unchanged, so
     * later guarded calls still forward to components.
     */
    override fun clear() {
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene clear not valid")
            return
        }
        PoiBaseLog.i(TAG, "ConfirmComposeScene bus clear")
        carComponent?.leave()
        walkNavComponent?.leave()
        rideNavComponent?.leave()
    }

    override fun animateToWalkingGuideView(padding: Padding?) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene bus animateToWalkingGuideView padding: $padding")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    override fun animateToSegmentView(segmentIdx: String?) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene bus animateToSegmentView segmentIdx: $segmentIdx")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    override fun updateTransferMapInfo(transferMapInfo: String?) {
        PoiBaseLog.i(
            TAG,
            "ConfirmComposeScene bus updateTransferMapInfo transferMapInfo: $transferMapInfo"
        )
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    override fun select(transitId: String) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene bus select transitId: $transitId")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
    }

    /**
     * Forwarded to carComponent even when walk or ride is current; the car methods below follow
     * the same rule.
     */
    override fun showCarRoute(isShow: Boolean) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car showCarRoute isShow: $isShow")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.showCarRoute(isShow)
    }

    override fun removeRoute() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car removeRoute...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.removeRoute()
    }

    override fun showStartMarkerInfoWindow(
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car showStartMarkerInfoWindow...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return false
        }
        // Returns false both when the scene is invalid and when carComponent was never built.
        return carComponent?.showStartMarkerInfoWindow(view, listener) ?: false
    }

    override fun showEndMarkerInfoWindow(
        view: View,
        listener: CollisionMarker.OnCollisionMarkerClickListener?
    ): Boolean {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car showEndMarkerInfoWindow...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return false
        }
        return carComponent?.showEndMarkerInfoWindow(view, listener) ?: false
    }

    override fun removeStartMarkerInfoWindow() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car removeStartMarkerInfoWindow...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.removeStartMarkerInfoWindow()
    }

    override fun removeEndMarkerInfoWindow() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car removeEndMarkerInfoWindow...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.removeEndMarkerInfoWindow()
    }

    /**
     * Not guarded by sceneValid. After leave, currentComponentType still holds the last type, so
     * onResume still reaches that component.
     */
    override fun onResume() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene onResume...")
        getCurrentComponent()?.onResume()
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene onPause...")
        getCurrentComponent()?.onPause()
    }

    /**
     * Null when the scene is invalid or when no rideNavParam existed at enter.
     */
    override fun getRideCustomView(): View? {
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return null
        }
        return rideNavComponent?.getRideCustomView()
    }

    /**
     * Falls back to an empty string when the scene is invalid or no ride component exists.
     */
    override fun updateRideSelectedType(): String {
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return ""
        }
        return rideNavComponent?.updateRideSelectedType() ?: ""
    }

    override fun updateCarSlidingInterval(interval: Int) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car updateCarSlidingInterval interval: $interval")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.updateCarSlidingInterval(interval)
    }

    override fun updateRoute() {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car updateRoute...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.updateRoute()
    }

    override fun setRouteId(routeId: Long) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car setRouteId routeId: $routeId")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.setRouteId(routeId)
    }

    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car updateRouteInfo...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.updateRouteInfo(routeInfo)
    }

    /**
     * The model goes to all three components before the validity check, so it is stored even when
     * the scene is invalid. Only the drawing call below, made for the current component, needs a
     * valid scene.
     */
    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        PoiBaseLog.i(
            TAG,
            "ConfirmComposeScene updateStartEndMarker startEndMarkerModel: $startEndMarkerModel"
        )
        carComponent?.updateStartEndModel(startEndMarkerModel)
        rideNavComponent?.updateStartEndModel(startEndMarkerModel)
        walkNavComponent?.updateStartEndModel(startEndMarkerModel)
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        when (currentComponentType) {
            ComponentType.CAR_CONFIRM_COMPONENT -> {
                carComponent?.updateStartEndMarker(startEndMarkerModel)
            }

            ComponentType.WALK_NAV_COMPONENT -> {
                walkNavComponent?.updateStartEndMarker(startEndMarkerModel)
            }

            ComponentType.RIDE_NAV_COMPONENT -> {
                rideNavComponent?.updateStartEndMarker(startEndMarkerModel)
            }

            else -> {}
        }
    }

    override fun setOrderType(orderTypeEnum: OrderTypeEnum?) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car setOrderType orderTypeEnum: $orderTypeEnum")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.setOrderType(orderTypeEnum)
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        PoiBaseLog.i(TAG, "ConfirmComposeScene car setShowResetButtonListener...")
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.setShowResetButtonListener(listener)
    }

    override fun setCarTypeToastWithMultiRoute(toast: String?) {
        PoiBaseLog.i(
            TAG,
            "ConfirmComposeScene car setCarTypeToastWithMultiRoute toast: $toast"
        )
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        carComponent?.setCarTypeToastWithMultiRoute(toast)
    }

    /**
     * Switching to the same type still leaves and re-enters that component.
     */
    override fun switchComponent(
        componentType: ComponentType,
        switchComposeParam: SwitchComposeParam?
    ) {
        PoiBaseLog.i(
            TAG,
            "ConfirmComposeScene switchComponent componentType: $componentType switchComposeParam: $switchComposeParam"
        )
        if (!sceneValid) {
            PoiBaseLog.i(TAG, "ConfirmComposeScene switchComponent not valid")
            return
        }
        // The old component must leave before currentComponentType changes; afterwards
        // getCurrentComponent would return the new one.
        getCurrentComponent()?.leave()
        currentComponentType = componentType
        // Stored back into mParam so that a later enter starts from this type rather than the one
        // first passed in.
        mParam?.componentType = componentType
        when (currentComponentType) {
            ComponentType.DEFAULT_EMPTY -> {
                PoiBaseLog.i(TAG, "ConfirmComposeScene switchComponent DEFAULT_EMPTY update")
            }

            ComponentType.CAR_CONFIRM_COMPONENT -> {
                PoiBaseLog.i(
                    TAG, "ConfirmComposeScene switchComponent CAR_CONFIRM_COMPONENT enter"
                )
                // The getter reads switchComposeParam on every call and returns 0 and "" when it
                // is null. Each switch replaces the getter, so the latest switch decides the ids.
                mParam?.orderConfirmSceneParam?.let {
                    it.bizIdGetter = object : IBizIdGetter {
                        override fun getBizId(): Int {
                            return switchComposeParam?.productId ?: 0
                        }

                        override fun getAcckey(): String {
                            return switchComposeParam?.accKey ?: ""
                        }
                    }
                }
                // carComponent is set during enter, so it is non-null whenever sceneValid is true.
                carComponent?.enter()
            }

            // Only logs; getCurrentComponent returns null for this type, so later lifecycle and
            // best-view calls reach no component.
            ComponentType.BUS_CONFIRM_COMPONENT -> {
                PoiBaseLog.i(TAG, "ConfirmComposeScene switchComponent BUS_CONFIRM_COMPONENT update")
            }

            ComponentType.WALK_NAV_COMPONENT -> {
                PoiBaseLog.i(
                    TAG,
                    "ConfirmComposeScene switchComponent WALK_NAV_COMPONENT update,mParam=$mParam"
                )

                // Start and end points are taken from MapODManager for the Nav producer. When a
                // model comes back, both points are overwritten, and a missing startPoi or endPoi
                // sets that point to null.
                val odPoiModel =
                    MapODManager.getInstance().getPoi(ODProducerModel(ODProducerType.Nav, false))
                if (odPoiModel != null) {
                    mParam?.walkNavParam?.startEndMarkerModel?.start = odPoiModel.startPoi?.base_info
                    mParam?.walkNavParam?.startEndMarkerModel?.end = odPoiModel.endPoi?.base_info
                    PoiBaseLog.i(
                        TAG,
                        "MapODManager getPoi ODPoiModel startPoi = " + odPoiModel.startPoi?.toString() + ",endPoi=" + odPoiModel.endPoi?.toString()
                    )
                } else {
                    PoiBaseLog.i(TAG, "MapODManager getPoi ODPoiModel is null")
                }
                // Copied even when switchComposeParam is null, which clears routeId.
                mParam?.walkNavParam?.routeId = switchComposeParam?.routeId
                mParam?.walkNavParam?.let {
                    it.bizIdGetter = object : IBizIdGetter {
                        override fun getBizId(): Int {
                            return switchComposeParam?.productId ?: 0
                        }

                        override fun getAcckey(): String {
                            return switchComposeParam?.accKey ?: ""
                        }
                    }
                }
                // If walkNavParam was null at enter, walkNavComponent is null. The old component
                // has then left and nothing is entered.
                walkNavComponent?.enter()
            }

            // Only logs; like BUS, this type has no component in getCurrentComponent.
            ComponentType.COMPOSE_CONFIRM_COMPONENT -> {
                PoiBaseLog.i(
                    TAG,
                    "ConfirmComposeScene switchComponent COMPOSE_CONFIRM_COMPONENT update"
                )
            }

            // Follows the same steps as the walk branch on rideNavParam, but copies mapInfo
            // instead of routeId.
            ComponentType.RIDE_NAV_COMPONENT -> {
                PoiBaseLog.i(TAG, "ConfirmComposeScene switchComponent RIDE_NAV_COMPONENT update")
                val odPoiModel =
                    MapODManager.getInstance().getPoi(ODProducerModel(ODProducerType.Nav, false))
                if (odPoiModel != null) {
                    mParam?.rideNavParam?.startEndMarkerModel?.start = odPoiModel.startPoi?.base_info
                    mParam?.rideNavParam?.startEndMarkerModel?.end = odPoiModel.endPoi?.base_info
                    PoiBaseLog.i(
                        TAG,
                        "MapODManager getPoi ODPoiModel startPoi = " + odPoiModel.startPoi?.toString() + ",endPoi=" + odPoiModel.endPoi?.toString()
                    )
                } else {
                    PoiBaseLog.i(TAG, "MapODManager getPoi ODPoiModel is null")
                }
                // Overwritten with null when switchComposeParam is null.
                mParam?.rideNavParam?.mapInfo = switchComposeParam?.mapInfo
                mParam?.rideNavParam?.let {
                    it.bizIdGetter = object : IBizIdGetter {
                        override fun getBizId(): Int {
                            return switchComposeParam?.productId ?: 0
                        }

                        override fun getAcckey(): String {
                            return switchComposeParam?.accKey ?: ""
                        }
                    }
                }
                rideNavComponent?.enter()
            }

            else -> {}
        }
    }

    /**
     * Maps only the three types that have components; DEFAULT_EMPTY, BUS and COMPOSE give null, so
     * the ?. calls on the result skip them.
     */
    private fun getCurrentComponent(): IConfirmComponent? {
        return when (currentComponentType) {
            ComponentType.CAR_CONFIRM_COMPONENT -> carComponent
            ComponentType.WALK_NAV_COMPONENT -> walkNavComponent
            ComponentType.RIDE_NAV_COMPONENT -> rideNavComponent
            else -> null
        }
    }

    companion object {
        /**
         * Used as the log tag for every PoiBaseLog call in this scene.
         */
        const val TAG = "ConfirmComposeScene"
    }
}
