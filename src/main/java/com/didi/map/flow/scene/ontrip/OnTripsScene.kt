/*
 * Acts as the on-trip map scene: one facade that holds at most one component per trip business
 * type and sends each controller call to the component matching the current businessType. The
 * constructor builds the component for the type in OnTripParam. switchComponent later leaves the
 * active component, resets map skew, then lazily creates and enters the new one, keeping earlier
 * components for reuse. Most calls pass only after enter() sets entered, and leave() clears it, so
 * the expected order is construct, enter, calls and switches, then leave. enter and leave also
 * adjust the my-location markers, the gesture listener and the map style.
 */
package com.didi.map.flow.scene.ontrip

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.util.ZIndexUtil
import com.didi.common.mapview.model.LocationStatus
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.mainpage.params.ScanQRResultParam
import com.didi.map.flow.scene.ontrip.component.IOnTripComponent
import com.didi.map.flow.scene.ontrip.component.OnTripCarComponent
import com.didi.map.flow.scene.ontrip.component.OnTripEmptyComponent
import com.didi.map.flow.scene.ontrip.component.OnTripLoadingComponent
import com.didi.map.flow.scene.ontrip.component.OnTripMinibusSmallMapComponent
import com.didi.map.flow.scene.ontrip.component.OnTripSegComponent
import com.didi.map.flow.scene.ontrip.component.OnTripWaitDepartureComponent
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType.DEFAULT_EMPTY
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType.ON_TRIP_CAR
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType.ON_TRIP_LOADING
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType.ON_TRIP_SEG
import com.didi.map.flow.scene.ontrip.param.OnTripBusinessType.WAIT_DEPARTURE
import com.didi.map.flow.scene.ontrip.param.OnTripParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.scene.waitRsp.view.animationEx.resetSkew
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.sdk.BetterPointType
import com.didi.map.synctrip.sdk.bean.WalkLineOption
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.didichuxing.bigdata.dp.locsdk.Utils
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * All three constructor values may be null. A null onTripParam gives a null type, so init takes
 * the else branch: businessType stays DEFAULT_EMPTY and no component is built. currentComponent()
 * then returns null, and switchComponent(DEFAULT_EMPTY) returns early without creating one, so the
 * scene stays inert until another type is requested.
 */
class OnTripsScene(onTripParam: OnTripParam?, mapView: MapView?, componentManager: ComponentManager?) : IScene, IOnTripSceneCarController {
    /**
     * Kept after construction so switchComponent can build missing components later from the same
     * param getters that init uses.
     */
    private val onTripParam: OnTripParam? = onTripParam
    /**
     * Passed to the car, seg, loading and wait-departure components, and used for gestures, map
     * style and skew. When it is null, every map step is skipped, and notifyLocationStatus always
     * reports NORMAL.
     */
    private val mapView: MapView?
    private val componentManager: ComponentManager?

    /**
     * 是否EnterOnTripSceneo
     */
    private var entered = false

    /**
     * 组件类型
     */
    private var businessType = OnTripBusinessType.DEFAULT_EMPTY

    /**
     * Enter 前的地图类型，leave重置
     */
    private var mapStyle = 3

    /**
     * Every callback returns false, so gestures are never consumed and the map still handles them.
     * Only scrolls and map-stable events matter: together they turn a user drag into one OPERATION
     * location status.
     */
    private val onMapGestureListener: Map.OnMapGestureListener = object : Map.OnMapGestureListener {
        // Set by any scroll and cleared only in onMapStable while the scene is entered. A scroll
        // before enter or after leave therefore stays pending until the next stable event inside
        // the scene.
        var isDraging = false
        override fun onDown(x: Float, y: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }

        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onScroll(x: Float, y: Float): Boolean {
            // A fling or tap without a scroll does not set the flag, so only scroll-based drags
            // are reported.
            isDraging = true
            return false
        }
        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }

        override fun onMapStable() {
            // Reports once per drag. Scroll events may fire several times, but the flag is cleared
            // at the first stable event, so one drag yields one "dragMap" notification.
            if (isDraging && entered) {
                notifyLocationStatus(LocationStatus.OPERATION, "dragMap")
                isDraging = false
            }
        }
    }

    /**
     * 各业务类型对应的组件
     */
    private var waitDepartureComponent: OnTripWaitDepartureComponent? = null
    /**
     * init creates at most one of these fields. switchComponent creates the others on demand and
     * never sets any back to null. A component left during a switch is kept and re-entered if the
     * scene switches back to its type.
     */
    private var loadingComponent: OnTripLoadingComponent? = null
    private var emptyComponent: OnTripEmptyComponent? = null
    private var segComponent: OnTripSegComponent? = null
    private var carComponent: OnTripCarComponent? = null

    /**
     * Builds only the component for the requested type and records that type in businessType.
     * Components are created here but not entered; enter() does that. Car and seg receive the
     * componentManager, while loading and wait-departure get only the mapView.
     */
    init {
        this.mapView = mapView
        this.componentManager = componentManager
        // Safe-call on the nullable param, so a null param yields null and falls through to the
        // empty else branch.
        val type = onTripParam?.onTripBusinessType
        when (type) {
            ON_TRIP_CAR -> {
                val param = onTripParam?.onTripSceneParamGetter?.getOnTripSceneParam()
                carComponent = OnTripCarComponent(param, mapView, componentManager)
                businessType = ON_TRIP_CAR
            }
            ON_TRIP_SEG -> {
                val onTripSegParam = onTripParam?.onTripSegParamGetter?.getOnTripSegParam()
                segComponent = OnTripSegComponent(onTripSegParam, mapView, componentManager)
                businessType = ON_TRIP_SEG
            }
            ON_TRIP_LOADING -> {
                val onTrpLoadingParam = onTripParam?.onTripLoadingParamGetter?.getOnTrpLoadingParam()
                loadingComponent = OnTripLoadingComponent(onTrpLoadingParam, mapView)
                businessType = ON_TRIP_LOADING
            }
            WAIT_DEPARTURE -> {
                val waitDepartureParam = onTripParam?.waitDepartureParamGetter?.getWaitDepartureParam()
                waitDepartureComponent = OnTripWaitDepartureComponent(waitDepartureParam, mapView)
                businessType = WAIT_DEPARTURE
            }
            DEFAULT_EMPTY -> {
                emptyComponent = OnTripEmptyComponent()
                businessType = DEFAULT_EMPTY
            }
            else -> {}
        }
    }

    /**
     * 仅在已进入场景且当前业务类型匹配时返回组件
     */
    private fun <T : IOnTripComponent> activeComponent(component: T?, type: OnTripBusinessType): T? {
        // Shared gate for calls that only one component supports. Example: with businessType
        // ON_TRIP_SEG, closeAllSyncDialog() gets null here, so the call becomes a no-op even
        // though carComponent may exist from an earlier switch. Before enter(), every such call is
        // a no-op too.
        if (businessType != type) {
            return null
        }
        if (!entered) {
            return null
        }
        return component
    }

    /**
     * Returns 0 when the scene is not entered, when the type is loading or empty, or when the
     * matching component is null. Only car, seg and wait-departure supply a count.
     */
    override fun arEnterReminderTimes(): Int {
        if (!entered) {
            return 0
        }
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.arEnterReminderTimes() ?: 0
            }
            ON_TRIP_SEG -> {
                segComponent?.arEnterReminderTimes() ?: 0
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.arEnterReminderTimes() ?: 0
            }
            else -> 0
        }
    }

    override fun arEnterTipsMessage(): String? {
        if (!entered) {
            return null
        }
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.arEnterTipsMessage()
            }
            ON_TRIP_SEG -> {
                segComponent?.arEnterTipsMessage()
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.arEnterTipsMessage()
            }
            else -> null
        }
    }

    /**
     * Used by enter, leave, switch, pause and resume, none of which check entered. The result can
     * be null if the current type's component was never built, for example after a null
     * onTripParam.
     */
    private fun currentComponent(): IOnTripComponent? {
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent
            }
            ON_TRIP_SEG -> {
                segComponent
            }
            DEFAULT_EMPTY -> {
                emptyComponent
            }
            ON_TRIP_LOADING -> {
                loadingComponent
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent
            }
        }
    }

    /**
     * Central sink for location-status events from drags, best view, reset and best-view-finish
     * callbacks. The status is forwarded only to car, seg and wait-departure. Loading and empty
     * components receive nothing, although the status is still logged.
     */
    private fun notifyLocationStatus(status: LocationStatus, source: String) {
        var finalStatus = status
        // Without a usable map context, or with location permission or switch off, an OPERATION
        // request is downgraded to NORMAL. Example: a drag while location is off sends NORMAL with
        // source "dragMap".
        if (mapView == null || mapView.getContext() == null || Utils.isLocPermissionOrLocSwitchOff(mapView.getContext())) {
            finalStatus = LocationStatus.NORMAL
            PoiBaseLog.i("OnTripScene", "notifyLocationStatus isLocPermissionOrLocSwitchOff")
        }
        PoiBaseLog.i("OnTripScene", "notifyLocationStatus：source=$source,finalStatus=$finalStatus")
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.notifyLocationStatus(source, finalStatus)
            }
            ON_TRIP_SEG -> {
                segComponent?.notifyLocationStatus(source, finalStatus)
            }
            WAIT_DEPARTURE -> {
                // 等待出发组件收到的是最终状态
                waitDepartureComponent?.notifyLocationStatus(source, finalStatus)
            }
            ON_TRIP_LOADING -> {

            }
            DEFAULT_EMPTY -> {

            }
            else -> {}
        }
    }

    /**
     * Here and in the other single-line car methods below, activeComponent needs both entered and
     * ON_TRIP_CAR. In any other state the call does nothing and getters return null or 0.
     */
    override fun closeAllSyncDialog() {
        activeComponent(carComponent, ON_TRIP_CAR)?.closeAllSyncDialog()
    }

    override fun closeRealPicDialog() {
        activeComponent(carComponent, ON_TRIP_CAR)?.closeRealPicDialog()
    }

    override fun createMinibusSmallMap(): OnTripMinibusSmallMapComponent? {
        return activeComponent(carComponent, ON_TRIP_CAR)?.createMinibusSmallMap()
    }

    /**
     * Only the car component gets the wrapper, and only when the scene param supplies a callback.
     * A null original callback leaves the component's callback untouched. Each call builds a fresh
     * wrapper around the same original, so entering or switching to car again replaces it.
     */
    private fun setupSyncTripMapStateChangeListener() {
        val component = currentComponent()
        if (component is OnTripCarComponent) {
            // 获取原始回调并包装
            val originalCallback = onTripParam?.onTripSceneParamGetter?.getOnTripSceneParam()?.syncTripParam?.syncTripMapChangeCallback
            if (originalCallback != null) {
                // The wrapper intercepts best-view completion so the scene can report NORMAL
                // status, then forwards every event to the original callback.
                component.setSyncTripMapChangeCallback(InternalSyncTripMapChangeCallback(originalCallback, this))
            }
        }
    }

    /**
     * Before enter this returns without touching the map or sending a status. After enter, every
     * type, including empty and loading, is asked to do a best view.
     */
    override fun doBestView(padding: Padding) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.doBestView(padding)
            }
            ON_TRIP_SEG -> {
                segComponent?.doBestView(padding)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.doBestView(padding)
            }
            DEFAULT_EMPTY -> {
                emptyComponent?.doBestView(padding)
            }
            ON_TRIP_LOADING -> {
                loadingComponent?.doBestView(padding)
            }

            else -> {}
        }
        // Sent after the component call for every type. notifyLocationStatus drops it for loading
        // and empty, so only car, seg and wait-departure hear "doBestView".
        notifyLocationStatus(LocationStatus.NORMAL, "doBestView")
    }

    /**
     * Not guarded against repeat calls. Each call re-enters the component, wraps the callback
     * again and adds the gesture listener again through getMapAsync.
     */
    override fun enter() {
        // Set before the component enters, so any scene method reached while the component enters
        // already passes the entered checks.
        entered = true
        val loc = LocationHelper.getInstance().location
        val myLocationMarkers = loc.myLocationMarker
        // The z-index is raised only when the location helper exposes exactly two my-location
        // markers. With any other count, including null, the markers keep their current order.
        // leave() restores them through ZIndexUtil.
        if (myLocationMarkers != null && myLocationMarkers.size == 2) {
            if (myLocationMarkers[0] != null) {
                myLocationMarkers[0].setZIndex(602)
            }
            if (myLocationMarkers[1] != null) {
                myLocationMarkers[1].setZIndex(603)
            }
        }
        currentComponent()?.enter()
        setupSyncTripMapStateChangeListener()
        // Registered asynchronously once the map is ready, while leave() removes the listener
        // synchronously from getMap(). A leave that runs before this callback fires cannot remove
        // a listener that is added afterwards.
        mapView?.getMapAsync { map -> map?.addOnMapGestureListener(onMapGestureListener) }
        // Recorded after the component has entered, falling back to 3 when there is no map.
        // leave() writes this value back, which undoes style changes such as those made by
        // setSyncTripOrderProperty.
        mapStyle = mapView?.getMap()?.getMapStyle() ?: 3
    }

    override fun finishARNav() {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.finishARNav()
            }
            ON_TRIP_SEG -> {
                segComponent?.finishARNav()
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.finishARNav()
            }
            else -> {}
        }
    }

    override fun forceDestroy() {
        activeComponent(carComponent, ON_TRIP_CAR)?.forceDestroy()
    }

    override val betterDepartureBubbleTriggerJson: String?
        get() {
        return activeComponent(carComponent, ON_TRIP_CAR)?.betterDepartureBubbleTriggerJson
    }

    /**
     * Only car and seg expose a car marker. Every other type, and any call before enter, yields
     * null.
     */
    override val carMarker: Marker?
        get() {
        if (!entered) {
            return null
        }
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.carMarker
            }
            ON_TRIP_SEG -> {
                segComponent?.carMarker
            }
            else -> {
                null
            }
        }
    }

    /**
     * Not gated by entered, so a built component answers even outside the scene. For seg, the
     * value is the same leftDistance that the leftDistance getter returns.
     */
    override val curDistance: Int
        get() {
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.curDistance ?: 0
            }
            ON_TRIP_SEG -> {
                segComponent?.leftDistance ?: 0
            }
            else -> {
                0
            }
        }
    }

    /**
     * Ungated like curDistance. For seg it mirrors leftEta, and every other type gives 0.
     */
    override val curEta: Int
        get() {
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.curEta ?: 0
            }
            ON_TRIP_SEG -> {
                segComponent?.leftEta ?: 0
            }
            else -> {
                0
            }
        }
    }

    override val departureBubbleJson: String?
        get() {
        return activeComponent(carComponent, ON_TRIP_CAR)?.departureBubbleJson
    }

    override fun getEntranceShowInfoAsync(stage: OrderStageInfo.Stage?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.getEntranceShowInfoAsync(stage)
    }

    override fun getEntranceShowInfoSync(stage: OrderStageInfo.Stage?): EntranceShowInfo? {
        return activeComponent(carComponent, ON_TRIP_CAR)?.getEntranceShowInfoSync(stage)
    }

    /**
     * Constant identifier, the same for every instance. Each call is logged.
     */
    override fun getID(): String {
        PoiBaseLog.i(TAG, "getID ()")
        return "ON_TRIP_SCENE_ID"
    }

    /**
     * Ungated. Car and seg report their own value, and any other type or a missing component gives
     * 0.
     */
    override val leftDistance: Int
        get() {
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.leftDistance ?: 0
            }
            ON_TRIP_SEG -> {
                segComponent?.leftDistance ?: 0
            }
            else -> {
                0
            }
        }
    }

    override val leftEta: Int
        get() {
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.leftEta ?: 0
            }
            ON_TRIP_SEG -> {
                segComponent?.leftEta ?: 0
            }
            else -> {
                0
            }
        }
    }

    override val routeDisplayStat: Int
        get() {
        return activeComponent(carComponent, ON_TRIP_CAR)?.routeDisplayStat ?: 0
    }

    override val subBubbleInfo: String?
        get() {
        return activeComponent(carComponent, ON_TRIP_CAR)?.subBubbleInfo
    }

    /**
     * Checks entered but not businessType, so once entered it returns the car component's value
     * whenever that component exists, even while another type is active.
     */
    override val wycAttachInfo: String?
        get() {
        if (!entered) {
            return null
        }
        return carComponent?.wycAttachInfo
    }

    override fun gotoPickUpPicDetailPage(type: Int, sceneDataInfo: SceneDataInfo) {
        activeComponent(carComponent, ON_TRIP_CAR)?.gotoPickUpPicDetailPage(type, sceneDataInfo)
    }

    override fun hideInfoWindow(markerType: MarkerType) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.hideInfoWindow(markerType)
            }
            ON_TRIP_SEG -> {
                segComponent?.hideInfoWindow(markerType)
            }
            ON_TRIP_LOADING -> {
                loadingComponent?.hideInfoWindow(markerType)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.hideInfoWindow(markerType)
            }
            else -> {}
        }
    }
    /**
     * Gated only on entered, like showNewBetterDeparturePoint. The car component receives the call
     * whenever it exists, whatever the current type.
     */
    override fun hideNewBetterDeparturePoint(reason: Int) {
        if (!entered) {
            return
        }
        carComponent?.hideNewBetterDeparturePoint(reason)
    }

    /**
     * Reads the car component directly with no entered or type check. A missing component gives
     * false because null == true is false. isDriverYaw works the same way.
     */
    override val isDriverNowJam: Boolean
        get() {
        return carComponent?.isDriverNowJam == true
    }

    override val isDriverYaw: Boolean
        get() {
        return carComponent?.isDriverYaw == true
    }

    /**
     * false before enter and for loading or empty. Otherwise the active component decides, and a
     * null component counts as false.
     */
    override fun isWalkNavAvailable(): Boolean {
        if (!entered) {
            return false
        }
        return when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.isWalkNavAvailable() ?: false
            }
            ON_TRIP_SEG -> {
                segComponent?.isWalkNavAvailable() ?: false
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.isWalkNavAvailable() ?: false
            }
            else -> false
        }
    }

    /**
     * Reverses enter() in a fixed order. Clearing entered first turns gated calls and the drag
     * notification into no-ops. Then the location markers, gesture listener, component and map
     * style are restored.
     */
    override fun leave() {
        entered = false
        val loc = LocationHelper.getInstance().location
        val myLocationMarkers = loc.myLocationMarker
        // Restored only in the same exactly-two-markers case that enter() handles. Other shapes
        // are left as they are.
        if (myLocationMarkers != null && myLocationMarkers.size == 2) {
            if (myLocationMarkers[0] != null) {
                myLocationMarkers[0].setZIndex(ZIndexUtil.getZIndex(1))
            }
            if (myLocationMarkers[1] != null) {
                myLocationMarkers[1].setZIndex(ZIndexUtil.getZIndex(2))
            }
        }
        // Runs on every leave, whether or not the scene was entered.
        LocationHelper.getInstance().location.useNewLocationStyle(false)
        mapView?.getMap()?.removeOnMapGestureListener(onMapGestureListener)
        // Only the current component is left. Components kept from earlier switches were already
        // left when the scene switched away from them.
        currentComponent()?.leave()
        // Applied last, after the component has left, so the style recorded at enter wins over any
        // style the component set.
        mapView?.getMap()?.setMapStyle(mapStyle)
    }

    override fun onCarHailingGuideShow(bizType: Int, orderId: String?, passengerId: String?) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.onCarHailingGuideShow(bizType, orderId, passengerId)
            }
            ON_TRIP_SEG -> {
                segComponent?.onCarHailingGuideShow(bizType, orderId, passengerId)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.onCarHailingGuideShow(bizType, orderId, passengerId)
            }
            else -> {}
        }
    }

    override fun onCarHailingWalkNavShow(bizType: Int, orderId: String?, passengerId: String?) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.onCarHailingWalkNavShow(bizType, orderId, passengerId)
            }
            ON_TRIP_SEG -> {
                segComponent?.onCarHailingWalkNavShow(bizType, orderId, passengerId)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.onCarHailingWalkNavShow(bizType, orderId, passengerId)
            }
            else -> {}
        }
    }

    override fun onClickPictureGuideMarker(sceneInfo: SceneDataInfo?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.onClickPictureGuideMarker(sceneInfo)
    }

    override fun onCloseCarHailingGuide(bizType: Int, orderId: String?, passengerId: String?) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.onCloseCarHailingGuide(bizType, orderId, passengerId)
            }
            ON_TRIP_SEG -> {
                segComponent?.onCloseCarHailingGuide(bizType, orderId, passengerId)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.onCloseCarHailingGuide(bizType, orderId, passengerId)
            }
            else -> {}
        }
    }

    /**
     * Pause and resume reach the current component even when the scene is not entered. Only the
     * component decides what they do.
     */
    override fun onPause() {
        currentComponent()?.onPause()
    }

    override fun onPushMsgReceived(data: ByteArray?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.onPushMsgReceived(data)
    }

    override fun onResume() {
        currentComponent()?.onResume()
    }

    // 状态变更分发
    override fun onStatusChange(type: Int, subType: Int) {
        // Loading and empty ignore status changes. Car, seg and wait-departure each receive the
        // (type, subType) pair unchanged.
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.onStatusChange(type, subType)
            }
            ON_TRIP_SEG -> {
                segComponent?.onStatusChange(type, subType)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.onStatusChange(type, subType)
            }
            else -> {}
        }
    }

    /**
     * Recommended points are handled only by the car component, so any other type, or a call
     * before enter, does nothing.
     */
    override fun removeAllRecPoint() {
        if (!entered) {
            return
        }
        if (businessType == ON_TRIP_CAR) {
            carComponent?.removeAllRecPoint()
        }
    }

    override fun removeRecPoint(poiInfo: RpcPoiBaseInfo) {
        if (!entered) {
            return
        }
        if (businessType == ON_TRIP_CAR) {
            carComponent?.removeRecPoint(poiInfo)
        }
    }

    /**
     * Differs from doBestView only for seg, which uses resetToPosition. The other types perform a
     * best view. The status afterwards is tagged "rstLocClick" instead of "doBestView".
     */
    override fun resetPosition(padding: Padding) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.resetPosition(padding)
            }
            ON_TRIP_SEG -> {
                segComponent?.resetToPosition(padding)
            }
            DEFAULT_EMPTY -> {
                emptyComponent?.doBestView(padding)
            }
            ON_TRIP_LOADING -> {
                loadingComponent?.doBestView(padding)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.doBestView(padding)
            }
            else -> {}
        }
        notifyLocationStatus(LocationStatus.NORMAL, "rstLocClick")
    }

    /**
     * desc: 扫码修改上车点
     */
    fun scanQRModifyDeparture(param: ScanQRResultParam) {
        // The param is logged before the gate, so a call made in the wrong state still appears in
        // the log even though it does nothing.
        PoiBaseLog.i(TAG, "scanQRModifyDeparture() param: $param")
        activeComponent(carComponent, ON_TRIP_CAR)?.scanQRModifyDeparture(param)
    }

    override fun setBusinessConfig(businessConfig: String?, configTraceId: String?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setBusinessConfig(businessConfig, configTraceId)
    }

    override fun setEndMarkerIcon(syncMarkerOption: SyncMarkerOption?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setEndMarkerIcon(syncMarkerOption)
    }

    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.setInfoWindowViewProvider(infoWindowProvider, markerType)
            }
            ON_TRIP_SEG -> {
                segComponent?.setInfoWindowViewProvider(infoWindowProvider, markerType)
            }
            ON_TRIP_LOADING -> {
                loadingComponent?.setInfoWindowViewProvider(infoWindowProvider, markerType)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.setInfoWindowViewProvider(infoWindowProvider, markerType)
            }
            else -> {}
        }
    }

    override fun setMapViewDisplayHeight(mapViewHeight: Int, xpanelMinHeight: Int, currentXpanelHeight: Int) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setMapViewDisplayHeight(mapViewHeight, xpanelMinHeight, currentXpanelHeight)
    }

    override fun setNameMarkerDesc(markerType: MarkerType, addressDesc: String) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setNameMarkerDesc(markerType, addressDesc)
    }

    override fun setRectPositionParam(rectPositionParam: RectPositionParam?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setRectPositionParam(rectPositionParam)
    }

    /**
     * The only setter routed to the seg component. It requires entered and ON_TRIP_SEG.
     */
    override fun setSegSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        activeComponent(segComponent, ON_TRIP_SEG)?.setSegSyncTripOrderProperty(syncTripProperty)
    }

    override fun setShowChangeStartPoiButton(isShow: Boolean, isClickable: Boolean) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setShowChangeStartPoiButton(isShow, isClickable)
    }

    /**
     * The map style changes even when the property is not delivered because the scene is not
     * entered or not car. Example: orderStage 4 sets style 4, and a null property or any other
     * stage sets style 3. leave() later restores the style saved at enter.
     */
    override fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setSyncTripOrderProperty(syncTripProperty)
        if (syncTripProperty != null && syncTripProperty.orderStage == 4) {
            mapView?.getMap()?.setMapStyle(4)
        } else {
            mapView?.getMap()?.setMapStyle(3)
        }
    }

    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setSyncTripPushMsg(pushMessage)
    }

    override fun setSyncTripStageChangeCallback(syncTripStageChangeCallback: ISyncTripStageChangeCallback) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setSyncTripStageChangeCallback(syncTripStageChangeCallback)
    }

    override fun setWalkLineOption(walkLineOption: WalkLineOption?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.setWalkLineOption(walkLineOption)
    }

    override fun showChooseRoutePage(orderStageInfo: OrderStageInfo?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.showChooseRoutePage(orderStageInfo)
    }

    override fun showNewBetterDeparturePoint() {
        if (!entered) {
            return
        }
        carComponent?.showNewBetterDeparturePoint()
    }

    /**
     * Requires entered and ON_TRIP_CAR. For any other type the view and bitmap are ignored.
     */
    override fun showRecPoint(view: View, icon: Bitmap, poiInfo: RpcPoiBaseInfo, type: BetterPointType) {
        if (!entered) {
            return
        }
        if (businessType == ON_TRIP_CAR) {
            carComponent?.showRecPoint(view, icon, poiInfo, type)
        }
    }

    /**
     * This two-argument overload uses the interface's default body instead of the car component.
     * The three-argument overload below goes through activeComponent.
     */
    override fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int) {
        super<IOnTripSceneCarController>.startDepartureModifyActivity(fragment, requestCode)
    }

    override fun startOrderAnimation(animTime: Int) {
        activeComponent(carComponent, ON_TRIP_CAR)?.startOrderAnimation(animTime)
    }

    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        activeComponent(carComponent, ON_TRIP_CAR)?.startPoiSelector(activity, param, requestCode)
    }

    /**
     * Loading and empty cannot start AR walking navigation. Before enter, the request is dropped
     * without any result or error.
     */
    override fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.startWalkARNav(option, params)
            }
            ON_TRIP_SEG -> {
                segComponent?.startWalkARNav(option, params)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.startWalkARNav(option, params)
            }
            else -> {}
        }
    }

    override fun startWalkNav(params: WalkNavParams) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.startWalkNav(params)
            }
            ON_TRIP_SEG -> {
                segComponent?.startWalkNav(params)
            }
            WAIT_DEPARTURE -> {
                waitDepartureComponent?.startWalkNav(params)
            }
            else -> {}
        }
    }

    override fun startWaypointsV6(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {
        activeComponent(carComponent, ON_TRIP_CAR)?.startWaypointsV6(fragment, param, requestCode, isClearTop)
    }

    // 切换组件
    override fun switchComponent(onTripBusinessType: OnTripBusinessType) {
        PoiBaseLog.i(TAG, "switchComponent onTripBusinessType: $onTripBusinessType")
        // Switching is refused before enter and when the type is unchanged. Example: right after
        // construction with DEFAULT_EMPTY, switchComponent(DEFAULT_EMPTY) returns here even if
        // emptyComponent is null.
        if (!entered || businessType == onTripBusinessType) {
            return
        }
        //先停止当前组件，旋转角度恢复为0，再切换组件
        currentComponent()?.leave()
        // The value is nullable. With a non-null mapView whose map is not yet available, null !=
        // 0f is true, so resetSkew still runs.
        val skewAngel = mapView?.getMap()?.getSkewAngle()
        if (skewAngel != 0f && mapView != null) {
            mapView.resetSkew()
        }
        // Changed only after the old component has left. From this point, currentComponent() and
        // every gated method target the new type.
        businessType = onTripBusinessType
        when (businessType) {
            ON_TRIP_CAR -> {
                // Lazy creation reads the same getters as init, so the component sees the param
                // values current at switch time. An existing instance is reused without
                // rebuilding.
                if (carComponent == null) {
                    carComponent = OnTripCarComponent(onTripParam?.onTripSceneParamGetter?.getOnTripSceneParam(), mapView, componentManager)
                }
                carComponent?.enter()
                // Only switching to car rewraps the map-change callback. Other types keep whatever
                // callback they were built with.
                setupSyncTripMapStateChangeListener()
            }
            ON_TRIP_SEG -> {
                if (segComponent == null) {
                    segComponent = OnTripSegComponent(onTripParam?.onTripSegParamGetter?.getOnTripSegParam(), mapView, componentManager)
                }
                segComponent?.enter()
            }
            DEFAULT_EMPTY -> {
                if (emptyComponent == null) {
                    emptyComponent = OnTripEmptyComponent()
                }
                emptyComponent?.enter()
            }

            ON_TRIP_LOADING -> {
                if (loadingComponent == null) {
                    loadingComponent = OnTripLoadingComponent(onTripParam?.onTripLoadingParamGetter?.getOnTrpLoadingParam(), mapView)
                }
                loadingComponent?.enter()
            }
            WAIT_DEPARTURE -> {
                if (waitDepartureComponent == null) {
                    waitDepartureComponent = OnTripWaitDepartureComponent(onTripParam?.waitDepartureParamGetter?.getWaitDepartureParam(), mapView)
                }
                waitDepartureComponent?.enter()
            }
            else -> {}
        }
    }

    /**
     * Sliding-car updates reach only car and seg. Other types and calls before enter are ignored.
     * updateCarSlidingParam and updateStartOnTripType follow the same rule.
     */
    override fun updateCarSlidingIcon(bitmapDescriptor: BitmapDescriptor?) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.updateCarSlidingIcon(bitmapDescriptor)
            }
            ON_TRIP_SEG -> {
                segComponent?.updateCarSlidingIcon(bitmapDescriptor)
            }
            else -> {}
        }
    }

    override fun updateCarSlidingParam(carSlidingParam: CarSlidingParam?, startEndMarkerModel: StartEndMarkerModel?) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.updateCarSlidingParam(carSlidingParam, startEndMarkerModel)
            }
            ON_TRIP_SEG -> {
                segComponent?.updateCarSlidingParam(carSlidingParam, startEndMarkerModel)
            }
            else -> {}
        }
    }

    override fun updateStartOnTripType(startOnTripType: StartOnTripType) {
        if (!entered) {
            return
        }
        when (businessType) {
            ON_TRIP_CAR -> {
                carComponent?.updateStartOnTripType(startOnTripType)
            }
            ON_TRIP_SEG -> {
                segComponent?.updateStartOnTripType(startOnTripType)
            }
            else -> {}
        }
    }

    /**
     * Unlike the two-argument overload, this one forwards to the car component with the
     * price-confirm callback, but only while entered as car.
     */
    override fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int, pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback?) {
        activeComponent(carComponent, ON_TRIP_CAR)?.startDepartureModifyActivity(fragment, requestCode, pickupPriceConfirmDialogCallback)
    }

    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        activeComponent(carComponent, ON_TRIP_CAR)?.startPoiSelector(fragment, param, requestCode)
    }

    /**
     * Declared for callers that handle AddressException. When the gate returns null, the component
     * is not called.
     */
    @Throws(AddressException::class)
    override fun startWaypointsV6(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {
        activeComponent(carComponent, ON_TRIP_CAR)?.startWaypointsV6(activity, param, requestCode, isClearTop)
    }

    /**
     * 实现接口并包装原回调
     */
    private class InternalSyncTripMapChangeCallback(
        private val originalCallback: ISyncTripMapChangeCallback,
        private val scene: OnTripsScene
    ) : ISyncTripMapChangeCallback {
        /**
         * Each method forwards unchanged to the original callback, except onMapBestViewFinish.
         * That method first reports NORMAL status through the scene, which a nested class may
         * reach through its private members.
         */
        override fun onEndMarkerChanged() {
            originalCallback.onEndMarkerChanged()
        }

        override fun onMapStartDragMove() {
            originalCallback.onMapStartDragMove()
        }

        override fun isFirstPassEtaAndDistance(): Boolean {
            return originalCallback.isFirstPassEtaAndDistance()
        }

        override fun onRedLightStatusChanged(redLightBubbleStr: String) {
            originalCallback.onRedLightStatusChanged(redLightBubbleStr)
        }

        override fun onMapBestViewFinish(isCancel: Boolean) {
            // A cancelled best view, or one that finishes after leave(), sends no status. The
            // original callback is told in every case, after the status has been sent.
            if (!isCancel && scene.entered) {
                scene.notifyLocationStatus(LocationStatus.NORMAL, "onMapBestViewFinish")
            }
            originalCallback.onMapBestViewFinish(isCancel)
        }

        override fun getMiniBusDefaultEndStationIcon(): Int {
            return originalCallback.getMiniBusDefaultEndStationIcon()
        }
    }

    companion object {
        /**
         * Log tag for getID, scanQRModifyDeparture and switchComponent. notifyLocationStatus
         * writes the same text as a literal.
         */
        const val TAG = "OnTripScene"
    }
}
