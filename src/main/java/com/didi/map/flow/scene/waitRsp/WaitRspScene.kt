/*
 * Runs the map while a ride request waits for a response. On enter it keeps the car-route and
 * start/end-marker components from the previous scene, wraps them in a WaitRspComponentControl,
 * and switchPage then picks a marker, radar, route or sync-trip display from viewType. Calls that
 * touch those components go through doValidate, which runs them only while both isSceneValid and
 * isSceneReady are set; leave clears both and undoes enter's map changes. Sync-trip queries are
 * forwarded to componentControl.syncTripManager, and pickup guide pictures are fetched through
 * poiBaseApi, with callbacks that drop their results once the scene is no longer valid.
 */
package com.didi.map.flow.scene.waitRsp

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.mapview.model.LocationStatus
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.element.draw.MapElementDrawScene
import com.didi.map.element.draw.model.MapElementDrawInputConfig
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.carroute.CarRoute
import com.didi.map.flow.component.carroute.ICarRouteComponent
import com.didi.map.flow.component.carroute.MultiCarRoute
import com.didi.map.flow.component.push.PushManager
import com.didi.map.flow.scene.IRealPicController
import com.didi.map.flow.scene.IRealPicDataListener
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.scene.ontrip.setInfoWindow
import com.didi.map.flow.scene.waitRsp.view.ComponentParam
import com.didi.map.flow.scene.waitRsp.view.WaitRspComponentControl
import com.didi.map.flow.scene.waitRsp.view.animationEx.initSkew
import com.didi.map.flow.scene.waitRsp.view.animationEx.resetSkew
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.InfoWindowEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo
import com.didi.map.flow.utils.MapFlowViewCommonUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.map.synctrip.sdk.utils.DayNightManager
import com.didi.map.synctrip.sdk.utils.SyncTripRealPicUtil
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.keyreport.LiveViewParams
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.Utils
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.parkline.ParkLineParam
import com.sdk.poibase.model.scene.SceneDataInfo
import com.sdk.poibase.util.GlobalUtils
import java.io.IOException

/**
 * Implements three controller interfaces at once. Most overrides either forward to
 * componentControl or its syncTripManager, or are guarded by doValidate so they do nothing outside
 * the entered, ready scene.
 */
class WaitRspScene(
        mWaitRspSceneParam: WaitRspSceneParam?,
        mMapView: MapView?,
        mComponentManager: ComponentManager
) : IScene, IWaitRspController, IRealPicController {

    companion object {
        const val TAG = "WaitRspScene"
        /**
         * Radius passed to both radar animations started by switchPage.
         */
        const val DEFAULT_RADIUS = 1500f
        val DEFAULT_PADDING = Padding(0, 0, 0, 0)
    }

    /**
     * Replaced wholesale by update, even when the update action itself is dropped by doValidate,
     * so later reads see the new value. It is nullable, so every reader uses safe calls.
     */
    internal var sceneParam: WaitRspSceneParam? = mWaitRspSceneParam
    private val mapView: MapView? = mMapView
    private val componentManager: ComponentManager? = mComponentManager

    /**
     * Either reused from the component manager in enter or created by initStartEndMarkers when
     * nothing was kept.
     */
    internal var startEndAllMarkers: StartEndAllMarkers? = null
    /**
     * Holds a MultiCarRoute or a CarRoute; enter prefers the multi-route component when both IDs
     * exist. leave destroys it and sets it to null.
     */
    internal var carRouteComponent: ICarRouteComponent<*>? = null
    internal var componentControl: WaitRspComponentControl? = null
    /**
     * Starts as START_NORMAL and is overwritten from the parameter in init. switchPage branches on
     * it, and the two anchor methods leave marker visibility alone while it is SYNC_TRIP.
     */
    internal var viewType = ViewTypeEnum.START_NORMAL
    private var elementDrawScene: MapElementDrawScene? = null

    /**
     * Rebuilt on every enter from the current line of the kept car route; it stays empty when
     * there is no route component.
     */
    private var routePoints: ArrayList<LatLng>? = null
    /**
     * Set true as the last state change of enter and cleared in leave.
     */
    internal var isSceneValid = false // 避免跳进跳出之后的消息回调执行
    /**
     * Set directly in enter only when no components were kept; leave clears it.
     */
    internal var isSceneReady = false // 是否ready，只有ready之后才可以使用组件提供的方法

    private var pushManager: PushManager? = null
    /**
     * Main-looper handler for the delayed tasks posted by enter; leave removes all of its
     * callbacks so they cannot run after the scene is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Saved in enter before the map style is forced to 3, and written back in leave.
     */
    private var originalMapStyle = 3

    /**
     * Besides copying the view type, this writes isResPectOldMode onto MapUtil rather than onto
     * this instance, so the flag outlives the scene.
     */
    init {
        sceneParam?.let {
            this.viewType = it.mViewType
            MapUtil.isResPectOldMode = it.isResPectOldMode
        }
    }

    /**
     * Call this method when you use the components
     */
    private fun doValidate(doTask: () -> Unit) {
        // Tasks are dropped and only logged, never queued. For example, an update arriving before
        // the scene is ready still stores sceneParam, but its UpdateWaitRspSceneAction never runs.
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, "doValidate intercept isSceneValid: $isSceneValid isSceneReady: $isSceneReady")
            return
        }
        if (!isSceneReady) {
            PoiBaseLog.i(TAG, "doValidate intercept isSceneReady: $isSceneReady isSceneValid: $isSceneValid")
            return
        }
        doTask()
    }



    /**
     * Creates a fresh marker component from the current start/end model, hides both info windows
     * and shows the name markers. It must run after componentControl exists, or the hand-off on
     * the last step is silently skipped.
     */
    internal fun initStartEndMarkers() {
        startEndAllMarkers = componentManager?.createStartEndAllMarkersComponent(sceneParam?.mStartEndMarkerModel, mapView)
        startEndAllMarkers?.hideStartAndEndMarkerInfoWindow()
        startEndAllMarkers?.showStartEndNameMarker()
        componentControl?.setStartEndAllMarkers(startEndAllMarkers)
    }



    /**
     * Reports a user drag once: onScroll marks the drag and onMapStable turns it into one
     * OPERATION status, then resets the flag. Every callback returns false, so the gesture is
     * never consumed here.
     */
    internal val mapGestureListener = object : Map.OnMapGestureListener {
        var isDragging: Boolean = false

        override fun onDown(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onUp(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onSingleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onDoubleTap(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onFling(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onScroll(p0: Float, p1: Float): Boolean {
            isDragging = true
            return false
        }

        override fun onLongPress(p0: Float, p1: Float): Boolean {
            return false
        }

        override fun onMapStable() {
            if (isDragging) {
                notifyLocationStatus(LocationStatus.OPERATION, "dragMap")
                isDragging = false
            }
        }
    }

    /**
     * The requested status is downgraded to NORMAL when there is no map view or context, or when
     * location permission or the location switch is off. The listener always receives null as its
     * second argument.
     */
    private fun notifyLocationStatus(status: LocationStatus, source: String) {
        var finalStatus = status
        if (mapView == null
                || mapView.context == null
                || Utils.isLocPermissionOrLocSwitchOff(mapView.context)) {
            PoiBaseLog.i(TAG, "notifyLocationStatus isLocPermissionOrLocSwitchOff")
            finalStatus = LocationStatus.NORMAL
        }
        PoiBaseLog.i(TAG, "notifyLocationStatus：source=$source,finalStatus=$finalStatus")
        sceneParam?.onLocationStatusChange?.invoke(finalStatus, null)
    }

    override fun closePickUpDetailPage() {
        // The broadcast is sent with the application context, which is null when no activity is
        // set.
        val applicationContext = sceneParam?.activity?.applicationContext
        SyncTripRealPicUtil.sendRealPicBroadcastClose(applicationContext)
    }

    /**
     * Each display is started without doValidate, so callers decide when the scene is allowed to
     * switch. View types not listed here do nothing.
     */
    internal fun switchPage() {
        PoiBaseLog.i(TAG, "switchWaitRspPage mCurrentViewType:$viewType")
        when (viewType) {
            ViewTypeEnum.START_NORMAL,
            ViewTypeEnum.END_NORMAL,
            ViewTypeEnum.START_END_NORMAL -> {
                PoiBaseLog.i(TAG, "switchWaitRspPage mCurrentViewType: $viewType startMoveToPositionAnimation ${startEndAllMarkers?.startIconMarker?.position} ${startEndAllMarkers?.endIconMarker?.position}")
                // The three normal types share one marker-move animation; the view type passed
                // along tells the control which markers it concerns.
                componentControl?.startMoveToPositionAnimation(startEndAllMarkers?.startIconMarker, startEndAllMarkers?.endIconMarker, viewType)
            }
            ViewTypeEnum.START_RADAR_ANIMATION -> {
                PoiBaseLog.i(TAG, "switchWaitRspPage startRadarAnimation...")
                componentControl?.startRadarAnimation(AnimationTypeEnum.ANIMATION_DEFAULT, true, DEFAULT_RADIUS, "")
                componentControl?.showWalkLine()
            }
            ViewTypeEnum.START_ROUTE_ANIMATION -> {
                PoiBaseLog.i(TAG, "switchWaitRspPage startRouteAnimation mutableListSize: ${routePoints?.size}")
                componentControl?.startRouteAnimation(routePoints)
                componentControl?.showWalkLine()
                // enter hides the location marker, and only the route-animation display turns it
                // back on.
                LocationHelper.getInstance().location.setLocationMarkerVisible(true)
            }
            ViewTypeEnum.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "switchWaitRspPage syncTrip ...")
                componentControl?.clearWalkLine()
                // An open real-picture dialog is closed before the sync trip starts, and the
                // callback is told the close came from OTHER, unlike OUTERCALL in
                // closeRealPicDialog.
                if (SyncTripRealPicUtil.isRealDialogOpen()) {
                    SyncTripRealPicUtil.closeRealPicDialog()
                    sceneParam?.realPicCallback?.onCloseRealPicDialog(CloseType.OTHER)
                }
                componentControl?.startSyncTrip(sceneParam, pushManager)
            }
            ViewTypeEnum.BUBBLE_RADAR_ANIMATION -> {
                PoiBaseLog.i(TAG, "switchWaitRspPage startBubbleRadarAnimation...")
                // Falls back to RadarType.GREEN when the parameter gives no radar type.
                componentControl?.startBubbleRadarAnimation(AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE, true, DEFAULT_RADIUS, "", sceneParam?.radarType
                        ?: RadarType.GREEN)
            }
            else -> {
            }
        }
    }

    // 以最佳视野显示所有Marker
    override fun doBestView(padding: Padding) {
        // The location status is reported as NORMAL even when doValidate drops the best-view
        // request.
        doValidate {
            componentControl?.doBestView(padding)
        }
        notifyLocationStatus(LocationStatus.NORMAL, "rstLocClick")
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "waitRspScene enter...")
        mapView?.initSkew()
        // Info windows may coexist during this scene; leave sets uniqueness back to true.
        mapView?.map?.setInfoWindowUnique(false)
        // Created once and kept across later enters; requestPickUpGuidePic at the end of enter
        // depends on it and does nothing while it is null.
        if (poiBaseApi == null && mapView != null) {
            mapView.context?.let { poiBaseApi = PoiBaseApiFactory.createDidiApi(it) }
        }

        PoiBaseLog.i(TAG, "initKeepComponent...")
        // Keeps only the route and marker components across the scene change, so they can be
        // looked up by ID on the next lines.
        componentManager?.filterComponentsWhenSceneChanged(listOf("CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID", "START_END_ALL_MARKERS_ID"), listOf())
        (componentManager?.getComponentByID("START_END_ALL_MARKERS_ID") as? StartEndAllMarkers)?.let { startEndAllMarkers = it }
        (componentManager?.getComponentByID("CAR_MULTI_ROUTE_ID") as? ICarRouteComponent<*>)?.let { carRouteComponent = it }
        if (carRouteComponent == null) {
            (componentManager?.getComponentByID("CAR_ROUTE_ID") as? ICarRouteComponent<*>)?.let { carRouteComponent = it }
        }

        PoiBaseLog.i(TAG, "initAnimationControl...")
        // Built after the kept markers are fetched, so the control receives them, or null when
        // none were kept.
        val componentParam =
                ComponentParam()
                        .mapView(mapView)
                        .startEndAllMarkers(startEndAllMarkers)
        componentParam.padding(sceneParam?.mPadding)
        componentControl = WaitRspComponentControl(componentParam, sceneParam)

        PoiBaseLog.i(TAG, "initRoutePoint...")
        // Reset on each enter; points come from CarRoute.currentLine or
        // MultiCarRoute.currentMRoute, whichever type the kept component has.
        routePoints = ArrayList()
        if (carRouteComponent is CarRoute) {
            val carRouteLine = (carRouteComponent as CarRoute).currentLine
            carRouteLine?.points?.let { routePoints?.addAll(it) }
        }
        if (carRouteComponent is MultiCarRoute) {
            val routes = (carRouteComponent as MultiCarRoute).currentMRoute
            routes?.routePoints?.let { routePoints?.addAll(it) }
        }

        PoiBaseLog.i(TAG, "initElementDrawScene...")
        // The element draw scene is created only when the map exists; without it, the enter call
        // further down is skipped.
        mapView?.map?.let {
            elementDrawScene = MapElementDrawScene(it, "wait_rsp_page")
        }
        val parkLineParam = ParkLineParam()
        sceneParam?.bizId?.let { parkLineParam.productid = it.bizId }
        parkLineParam.accKey = sceneParam?.bizId?.acckey
        parkLineParam.address = sceneParam?.mStartEndMarkerModel?.start
        parkLineParam.phoneNum = sceneParam?.phoneNum
        parkLineParam.passengerId = sceneParam?.passengerId
        parkLineParam.userId = sceneParam?.userInfoGetter?.passengerId
        parkLineParam.token = sceneParam?.userInfoGetter?.token
        parkLineParam.coordinateType = sceneParam?.mStartEndMarkerModel?.start?.coordinate_type
        parkLineParam.requesterType = com.didi.sdk.map.common.base.util.CommonPoiSelectUtil.getRequesterType(mapView?.context)
        // An empty string is sent when the map has no vendor.
        parkLineParam.mapType = if (mapView?.map?.mapVendor !== null) mapView?.map?.mapVendor.toString() else ""
        parkLineParam.token = sceneParam?.token
        parkLineParam.accessKeyId = sceneParam?.accessKeyId
        val mapElementDrawInputConfig = MapElementDrawInputConfig()
        mapElementDrawInputConfig.mContext = mapView?.context
        mapElementDrawInputConfig.parkLineParam = parkLineParam
        mapElementDrawInputConfig.orderId = sceneParam?.orderId
        PoiBaseLog.i(TAG, "mapElementDrawScene.enter...  param: productId: ${parkLineParam.productid} accKey: ${parkLineParam.accKey} " +
                "passengerId: ${parkLineParam.passengerId} coordinateType: ${parkLineParam.coordinateType} requesterType: ${parkLineParam.requesterType} " +
                "mapType: ${parkLineParam.mapType} orderId: ${mapElementDrawInputConfig.orderId} address: ${parkLineParam.address}")
        elementDrawScene?.enter(mapElementDrawInputConfig)

        // A new PushManager is made on each enter; leave unregisters its listeners and drops it.
        pushManager = PushManager()
        pushManager?.registerDriversLocationMessageListenerNew(AgreementClickListener(this))

        // Location settings are applied only when the map view has a context; the product ID is
        // set only when bizId is present.
        mapView?.context?.let { context ->
            PoiBaseLog.i(TAG, "NetUnion: true")
            DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
            sceneParam?.bizId?.let { PoiBaseLog.i(TAG, "NetUnion: productId: ${it.bizId}") }
            sceneParam?.bizId?.let { DIDILocationManager.getInstance(context).setProductId(it.bizId.toString()) }
        }

        // With nothing kept from the previous scene, the markers are built and the page is
        // switched at once. Otherwise two AppStateListener tasks are posted, one immediately and
        // one after 500 ms, and leave removes them if they have not run yet.
        if (carRouteComponent == null && startEndAllMarkers == null) {
            PoiBaseLog.i(TAG, "enter mCarRoute is null or mStartEndMarker is null...")
            initStartEndMarkers()
            isSceneReady = true
            switchPage()
            // At this point isSceneValid is still false, so guarded calls made synchronously from
            // this callback are dropped by doValidate.
            sceneParam?.mWaitRspSceneListener?.onWaitRspSceneReady()
        } else {
            PoiBaseLog.i(TAG, "enter transitAnimation...")
            handler.postDelayed(AppStateListener(this, 0), 0)
            handler.postDelayed(AppStateListener(this, 1), 500)
        }
        LocationHelper.getInstance().location.useNewLocationStyle(true)
        // The location marker stays hidden until the route-animation display shows it.
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)
        mapView?.map?.setMyLocationEnabled(false)
        mapView?.getMapAsync(AgreementClickListener(this))
        // The current style is saved before the override, with 3 as the fallback when there is no
        // map.
        originalMapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.mapStyle = 3
        isSceneValid = true
        // The request is issued after isSceneValid is set, because both of its callbacks discard
        // results while the flag is false.
        requestPickUpGuidePic()
    }

    override fun finishARNav() {
        PoiBaseLog.i(TAG, "finishARNav()")
        WalkNavManager.getWalkNavPlanner().finishARNav()
    }

    override fun getCarMarker(): Marker? {
        PoiBaseLog.i(TAG, "getCarMarker () ")
        return componentControl?.syncTripManager?.carMarker
    }

    /**
     * This getter and the ETA, distance and bubble getters below return 0 or null when there is no
     * sync-trip manager.
     */
    override fun getCurDistance(): Int {
        val curDistance: Int = componentControl?.syncTripManager?.curDistance ?: 0
        PoiBaseLog.i(TAG, hashCode().toString() + " getCurDistance result curDistance: " + curDistance)
        return curDistance
    }

    override fun getCurEta(): Int {
        val curEta: Int = componentControl?.syncTripManager?.curEta ?: 0
        PoiBaseLog.i(TAG, hashCode().toString() + " getCurEta result curEta: " + curEta)
        return curEta
    }

    override fun getDepartureBubbleJson(): String? {
        val bubble = componentControl?.syncTripManager?.departureBubbleJson
        PoiBaseLog.i(TAG, "getDeparturebubble() result bubble: $bubble")
        return bubble
    }

    /**
     * Fixed scene identifier, independent of the scene parameters.
     */
    override fun getID(): String {
        return "WAITING_RSP_SECNE_ID"
    }

    override fun getLeftDistance(): Int {
        val leftDistance: Int = componentControl?.syncTripManager?.leftDistance ?: 0
        PoiBaseLog.i(TAG, "getLeftDistance result leftDistance: $leftDistance")
        return leftDistance
    }

    override fun getLeftEta(): Int {
        val leftEta: Int = componentControl?.syncTripManager?.leftEta ?: 0
        PoiBaseLog.i(TAG, "getLeftEta result leftEta: $leftEta")
        return leftEta
    }

    override fun getSubBubbleInfo(): String? {
        val subBubbleInfo = componentControl?.syncTripManager?.subBubbleInfo
        PoiBaseLog.i(TAG, "getSubBubbleInfo() result subBubbleInfo: $subBubbleInfo")
        return subBubbleInfo
    }

    /**
     * Two paths, chosen by ApolloUtil.isJumpRealPicDialog. The dialog path runs only when a
     * realPicCallback exists. The other path opens the detail page through MapFlowViewCommonUtils
     * and needs both sceneParam and an activity. The type argument is not read.
     */
    override fun gotoPickUpPicDetailPage(type: Int, sceneDataInfo: SceneDataInfo) {
        if (ApolloUtil.isJumpRealPicDialog()) {
            PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage dialog")
            sceneParam?.realPicCallback?.let {
                val liveViewParams = LiveViewParams()
                val lastKnownLocation = DIDILocationManager.getInstance(sceneParam?.activity).lastKnownLocation
                lastKnownLocation?.apply {
                    // isNight keeps its default when there is no last known location.
                    liveViewParams.isNight = DayNightManager.isNight(com.didi.map.outer.model.LatLng(this.latitude, this.longitude))
                }
                liveViewParams.mToken = sceneParam?.token
                liveViewParams.mOrderId = sceneParam?.orderId
                if (sceneParam?.mStartEndMarkerModel != null && sceneParam?.mStartEndMarkerModel?.start != null) {
                    liveViewParams.mStartPointName = sceneParam?.mStartEndMarkerModel?.start?.displayname
                    liveViewParams.mPicPoiId = sceneParam?.mStartEndMarkerModel?.start?.poi_id
                }
                // The remind message is always sent as an empty string.
                liveViewParams.mRemindMsg = ""
                val picUrls = ArrayList<String>()
                // Null pictures and pictures with an empty URI are skipped.
                sceneDataInfo.pics.forEach { pic ->
                    if (pic != null && !TextUtils.isEmpty(pic.uri)) {
                        picUrls.add(pic.uri)
                    }
                }
                liveViewParams.mRequestScene = "pickup_guide_pic"
                sceneParam?.bizId?.let {
                    liveViewParams.mProductId = it.bizId.toString()
                    liveViewParams.mAccKey = it.acckey
                }
                liveViewParams.mPhotoUrls = picUrls
                liveViewParams.lastPageId = "callwait"
                // Built from the last known device location, with 0.0 for missing values; when
                // that location is null, distanceInfo below becomes null anyway.
                val carLatLng = LatLng(lastKnownLocation?.latitude ?: 0.0, lastKnownLocation?.longitude
                        ?: 0.0)
                val startLatLng = LatLng(sceneParam?.mStartEndMarkerModel?.start?.lat
                        ?: 0.0, sceneParam?.mStartEndMarkerModel?.start?.lng ?: 0.0)
                val distance = MapUtil.getDistance(carLatLng, startLatLng)
                // Distances in meters map to text, for example: 0.8 gives the 1-meter text, 356.7
                // gives 356 meters because toInt truncates, 1530 gives 1.5 km, and 2500 gives the
                // over-2-km text.
                val distanceInfo = when {
                    lastKnownLocation == null -> null
                    distance <= 1 -> "离你1米"
                    distance > 1 && distance < 1000 -> "离你${distance.toInt()}米"
                    distance >= 1000 && distance <= 2000 -> "离你${String.format("%.1f", distance / 1000)}km"
                    else -> "离你>2km"
                }
                val extMap = hashMapOf<String, String>()
                // poi_id is the fixed value pickwait, not the start point's POI ID.
                extMap["poi_id"] = "pickwait"
                extMap["poi_name"] = liveViewParams.mStartPointName ?: ""
                extMap["poi_lat"] = sceneParam?.mStartEndMarkerModel?.start?.lat?.toString() ?: ""
                extMap["poi_lng"] = sceneParam?.mStartEndMarkerModel?.start?.lng?.toString() ?: ""
                // The callback is told a dialog is opening before it is shown.
                it.onOpenRealPicDialog()
                SyncTripRealPicUtil.showRealPicDialog(sceneParam?.activity, distanceInfo, liveViewParams, it, extMap)
            }
        } else {
            if (sceneParam == null) {
                PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage: mWaitRspSceneParam is null")
                return
            }
            if (sceneParam?.activity == null) {
                PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage: activity is null")
                return
            }
            val result = MapFlowViewCommonUtils.gotoPickUpPicDetailPage(sceneParam?.activity, sceneDataInfo, sceneParam, "callwait")
            PoiBaseLog.i(TAG, "gotoPickUpPicDetailPage:$result")
        }


    }

    /**
     * Only the car, start, end and better-start markers have their info windows hidden; the other
     * marker types are only logged. Nothing happens when there is no sync-trip manager.
     */
    override fun hideInfoWindow(markerType: MarkerType) {
        componentControl?.syncTripManager?.let {
            when (markerType) {
                MarkerType.CAR_MARKER -> {
                    PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip carMarker infoWindow...")
                    it.carMarker?.hideInfoWindow()
                }
                MarkerType.START_MARKER -> {
                    PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip startMarker infoWindow...")
                    it.startMarker?.hideInfoWindow()
                }
                MarkerType.END_MARKER -> {
                    PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip endMarker infoWindow...")
                    it.endMarker?.hideInfoWindow()
                }
                MarkerType.BETTER_START_MARKER -> {
                    PoiBaseLog.i(TAG, hashCode().toString() + " hideInfoWindow hide syncTrip betterStartMarker infoWindow...")
                    it.betterStartInfo?.first?.hideInfoWindow()
                }
                MarkerType.PICKUP_MARKER -> PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip pickUpMarker infoWindow...")
                MarkerType.DROP_OFF_MARKER -> PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip dropOffMarker infoWindow...")
                MarkerType.MINI_BUS_START_MARKER -> PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip miniBusStartMarker infoWindow...")
                MarkerType.MINI_BUS_END_MARKER -> PoiBaseLog.i(TAG, "hideInfoWindow hide syncTrip miniBusEndMarker infoWindow...")
            }
        }
    }

    /**
     * Guarded by doValidate; leave calls this before clearing the flags so the windows are still
     * hidden on exit.
     */
    override fun hideMarkerInfoWindow(type: InfoWindowEnum) {
        PoiBaseLog.i(TAG, "hideMarkerInfoWindow...  type:$type")
        doValidate {
            when (type) {
                InfoWindowEnum.START_INFO_WINDOW -> startEndAllMarkers?.hideStartMarkerInfoWindow()
                InfoWindowEnum.END_INFO_WINDOW -> startEndAllMarkers?.hideEndMarkerInfoWindow()
                else -> null
            }
        }
    }

    override fun hideStartMarkerWithBottomAnchor() {
        doValidate {
            // Anchors the icon at its top edge (y 0.0), while showStartMarkerWithDefaultAnchor
            // restores y 0.8.
            startEndAllMarkers?.startIconMarker?.setAnchor(0.5f, 0.0f)
            if (ViewTypeEnum.SYNC_TRIP != viewType) {
                startEndAllMarkers?.startIconMarker?.isVisible = false
            }
        }
    }

    /**
     * The order matters: the info-window and anchor resets go through doValidate, so they must run
     * before isSceneValid and isSceneReady are cleared.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "waitRspScene leave...")
        mapView?.map?.removeOnMapGestureListener(mapGestureListener)
        pushManager?.unRegisterListeners()
        pushManager = null
        hideMarkerInfoWindow(InfoWindowEnum.START_INFO_WINDOW)
        hideMarkerInfoWindow(InfoWindowEnum.END_INFO_WINDOW)
        showStartMarkerWithDefaultAnchor()
        isSceneValid = false
        isSceneReady = false
        mapView?.map?.setInfoWindowUnique(true)
        mapView?.map?.stopAnimation()
        mapView?.resetSkew()
        carRouteComponent?.destroy()
        carRouteComponent = null
        // Only the name markers are removed; unlike carRouteComponent, the marker component
        // reference is kept.
        startEndAllMarkers?.removeStartEndNameMarker()
        elementDrawScene?.leave()
        // Removes every pending task posted by enter, including the delayed AppStateListener
        // tasks.
        handler.removeCallbacksAndMessages(null)
        componentControl?.stopAnimation()
        componentControl?.removeHeatCell()
        finishARNav()
        SyncTripRealPicUtil.destroyRealPicDialog()
        mapView?.let {
            mapView.map?.mapStyle = originalMapStyle //恢复地图模式
        }
    }

    override fun onPause() {
        // Lifecycle calls reach the sync-trip manager only while a sync trip is running.
        componentControl?.syncTripManager?.let {
            if (it.isSyncTripRunning) {
                it.onPause()
            }
        }
    }

    override fun onResume() {
        componentControl?.syncTripManager?.let {
            if (it.isSyncTripRunning) {
                it.onResume()
            }
        }
    }

    override fun onStatusChange(type: Int, subType: Int) {
        // Only types 1 and 4 send the take-order toast broadcast; subType is not read.
        if (type == 1 || type == 4) {
            val applicationContext = sceneParam?.activity?.applicationContext
            SyncTripRealPicUtil.sendRealPicBroadcastToastTakeOrder(applicationContext)
        }
    }

    override fun onPushMsgReceived(data: ByteArray?) {
        componentControl?.syncTripManager?.let {
            if (!it.isSyncTripRunning) {
                return
            }
            // A null payload returns without forwarding anything.
            it.onPushMsgReceived(data?: return)
        }
    }

    override fun removeHeatCell() {
        PoiBaseLog.i(TAG, "removeHeatCell...")
        doValidate {
            componentControl?.removeHeatCell()
        }
    }

    /**
     * The info-window view is built from the manager's current leftEta and leftDistance. The
     * marker is chosen by type; the better-start marker is used only when fully opaque, and
     * mini-bus types get none. When no marker is chosen, nothing is set.
     */
    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        componentControl?.syncTripManager?.let {
            val infoWindowView = infoWindowProvider?.onProvideInfoWindowView(
                    it.leftEta,
                    it.leftDistance
            )
            val mSyncTripMarker: Marker? = when (markerType) {
                MarkerType.CAR_MARKER -> {
                    PoiBaseLog.i(TAG, "setInfoWindowViewProvider show syncTrip carMarker infoWindow...")
                    it.carMarker
                }
                MarkerType.START_MARKER -> {
                    PoiBaseLog.i(TAG, "setInfoWindowViewProvider show syncTrip startMarker infoWindow...")
                    it.startMarker
                }
                MarkerType.END_MARKER -> {
                    PoiBaseLog.i(TAG, "setInfoWindowViewProvider show syncTrip endMarker infoWindow...")
                    it.endMarker
                }
                MarkerType.BETTER_START_MARKER -> {
                    PoiBaseLog.i(TAG, hashCode().toString() + " setInfoWindowViewProvider show syncTrip betterStartMarker infoWindow...")
                    val marker = it.betterStartInfo?.first
                    if (marker != null && marker.alpha == 1.0f) marker else null
                }
                MarkerType.PICKUP_MARKER -> {
                    PoiBaseLog.i(TAG, "setInfoWindowViewProvider show syncTrip pickUpMarker infoWindow...")
                    it.pickupMarker
                }
                MarkerType.DROP_OFF_MARKER -> {
                    PoiBaseLog.i(TAG, "setInfoWindowViewProvider show syncTrip dropOffMarker infoWindow...")
                    it.dropOffMarker
                }
                MarkerType.MINI_BUS_START_MARKER -> null
                MarkerType.MINI_BUS_END_MARKER -> null
            }
            // The marker's info-window type is forced to 2 before the view is attached.
            if (mSyncTripMarker != null && mSyncTripMarker.infoWindowType != 2) {
                mSyncTripMarker.infoWindowType = 2
            }
            mSyncTripMarker?.setInfoWindow(mapView?.map, infoWindowView, infoWindowProvider)
        }
    }

    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        componentControl?.syncTripManager?.let {
            if (!it.isSyncTripRunning) {
                return
            }
            // Same path as onPushMsgReceived, but with an already parsed message; a null message
            // is ignored.
            it.onPushMsgReceived(pushMessage?: return)
        }
    }

    override fun showHeatCell(mapQueueHeatList: List<MapQueueHeatInfo.HeatCell>?, padding: Padding) {
        PoiBaseLog.i(TAG, "showHeatCell... mapQueueHeatList: $mapQueueHeatList  size: ${mapQueueHeatList?.size}")
        doValidate {
            componentControl?.showHeatCell(mapQueueHeatList, padding)
        }
    }

    override fun showMarkerInfoWindow(view: View, type: InfoWindowEnum, listener: Map.OnMarkerClickListener?) {
        PoiBaseLog.i(TAG, "showMarkerInfoWindow... type:$type")
        doValidate {
            when (type) {
                InfoWindowEnum.START_INFO_WINDOW -> startEndAllMarkers?.showStartMarkerInfoWindow(view, MarkerInfoWindowClickListener(listener))
                InfoWindowEnum.END_INFO_WINDOW -> startEndAllMarkers?.showEndMarkerInfoWindow(view, listener)
                else -> null
            }
        }
    }

    override fun showStartMarkerWithDefaultAnchor() {
        doValidate {
            startEndAllMarkers?.startIconMarker?.setAnchor(0.5f, 0.8f)
            if (ViewTypeEnum.SYNC_TRIP != viewType) {
                startEndAllMarkers?.startIconMarker?.isVisible = true
            }
        }
    }

    override fun startBubbleRadarAnimation(animationTypeEnum: AnimationTypeEnum, radius: Float, titleMarkerContent: String, radarType: RadarType) {
        PoiBaseLog.i(TAG, "startBubbleRadarAnimation...  animationTypeEnum: $animationTypeEnum radius: $radius  titleMarkerContent:$titleMarkerContent")
        // The action receives this scene and runs only if doValidate lets it through.
        doValidate(
                StartBubbleRadarAnimationAction(
                        animationTypeEnum,
                        this,
                        radius,
                        titleMarkerContent,
                        radarType
                )
        )
    }

    override fun startRadarAnimation(animationTypeEnum: AnimationTypeEnum, radius: Float, titleMarkerContent: String) {
        PoiBaseLog.i(TAG, "startRadarAnimation...  animationTypeEnum: $animationTypeEnum radius: $radius  titleMarkerContent:$titleMarkerContent")
        doValidate(
                StartRadarAnimationAction(
                        animationTypeEnum,
                        this,
                        radius,
                        titleMarkerContent
                )
        )
    }

    override fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams) {
        PoiBaseLog.i(TAG, "startWalkARNav ( option: $option , params: $params )")
        // AR navigation needs sceneParam, an activity and a non-null check option; without any of
        // them it returns quietly.
        sceneParam?.let { sceneParam ->
            sceneParam.activity?.let { activity ->
                option ?: return
                WalkNavManager.getWalkNavPlanner().startWalkARNav(activity, option, params)
            }
        }
    }

    override fun stopAnimation() {
        PoiBaseLog.i(TAG, "stopAnimation...")
        doValidate {
            componentControl?.stopAnimation()
        }
    }

    /**
     * sceneParam is replaced before validation, so the new parameters are kept even when the
     * UpdateWaitRspSceneAction is dropped.
     */
    override fun update(mWaitRspSceneParam: WaitRspSceneParam?) {
        PoiBaseLog.i(TAG, "update... mWaitRspSceneParam: $mWaitRspSceneParam  viewType: ${mWaitRspSceneParam?.mViewType}  paddingLeft: ${mWaitRspSceneParam?.mPadding?.left} paddingRight: ${mWaitRspSceneParam?.mPadding?.right} paddingTop: ${mWaitRspSceneParam?.mPadding?.top} paddingBottom: ${mWaitRspSceneParam?.mPadding?.bottom} start: ${mWaitRspSceneParam?.mStartEndMarkerModel?.start} end: ${mWaitRspSceneParam?.mStartEndMarkerModel?.end}")
        sceneParam = mWaitRspSceneParam
        doValidate(
                UpdateWaitRspSceneAction(
                        mWaitRspSceneParam,
                        this
                )
        )
    }

    // 请求上车点引导图片
    fun requestPickUpGuidePic() {
        // The no-argument variant, called from enter: results go to sceneParam.realPicCallback,
        // and a null sceneInfo is ignored.
        val sceneInfoParam = MapFlowViewCommonUtils.getSceneParamForPickupPic(sceneParam, mapView?.context)
        if (sceneInfoParam == null) {
            PoiBaseLog.i(TAG, "requestPickUpGuidePic sceneInfoParam is null")
            return
        }
        poiBaseApi?.getSceneInfo(sceneInfoParam, object : IHttpListener<SceneDataInfo> {
            override fun onSuccess(sceneInfo: SceneDataInfo?) {
                PoiBaseLog.i(TAG, "requestPickUpGuidePic success")
                if (!isSceneValid) {
                    PoiBaseLog.i(TAG, "requestPickUpGuidePic isSceneValid true")
                    return
                }
                if (sceneInfo != null) {
                    if (sceneInfo.guideType == 0 && GlobalUtils.isLocInHK(mapView?.context)) {
                        // 在香港时以 jwReqType=2 重新请求
                        sceneInfoParam.jwReqType = 2
                        poiBaseApi?.getSceneInfo(sceneInfoParam, PickUpGuidePicHttpListener(this@WaitRspScene))
                    } else {
                        // Reached when guideType is not 0, or when the location is outside Hong
                        // Kong.
                        sceneParam?.realPicCallback?.onPickUpGuidePicData(sceneInfo)
                    }
                }
            }

            override fun onFail(e: IOException?) {
                if (!isSceneValid) {
                    PoiBaseLog.i(TAG, "requestPickUpGuidePic isSceneValid true")
                    return
                }
                PoiBaseLog.i(TAG, "requestPickUpGuidePic fail ${e?.message}")
            }
        })
    }

    /**
     * Closes the dialog and tells the callback the close was OUTERCALL.
     */
    override fun closeRealPicDialog() {
        SyncTripRealPicUtil.closeRealPicDialog()
        sceneParam?.realPicCallback?.onCloseRealPicDialog(CloseType.OUTERCALL)
    }

    /**
     * Wraps the pictures in a new SceneDataInfo and takes the same route as the two-argument
     * overload with type 0; a null argument does nothing.
     */
    override fun gotoPickUpPicDetailPage(realPicData: RealPicData?) {
        realPicData?.let {
            val dataInfo = SceneDataInfo()
            dataInfo.pics = it.pics
            gotoPickUpPicDetailPage(0, dataInfo)
        }
    }

    /**
     * Created in enter from the map view's context and kept for later enters.
     */
    private var poiBaseApi: IPoiBaseApi? = null

    /**
     * Unlike the no-argument variant, a missing parameter or a failed request reports null to the
     * listener. While the scene is invalid, or when poiBaseApi is null, the listener is not called
     * at all.
     */
    override fun requestPickUpGuidePic(dataListener: IRealPicDataListener?) {
        val sceneInfoParam = MapFlowViewCommonUtils.getSceneParamForPickupPic(sceneParam, mapView?.context)
        if (sceneInfoParam == null) {
            PoiBaseLog.i(TAG, "requestPickUpGuidePic sceneInfoParam is null")
            dataListener?.onRealPicData(null)
            return
        }
        poiBaseApi?.getSceneInfo(sceneInfoParam, object : IHttpListener<SceneDataInfo> {
            override fun onSuccess(sceneInfo: SceneDataInfo?) {
                PoiBaseLog.i(TAG, "requestPickUpGuidePic success")
                if (!isSceneValid) {
                    PoiBaseLog.i(TAG, "requestPickUpGuidePic isSceneValid true")
                    return
                }
                dataListener?.onRealPicData(sceneInfo)
            }

            override fun onFail(e: IOException?) {
                if (!isSceneValid) {
                    PoiBaseLog.i(TAG, "requestPickUpGuidePic isSceneValid true")
                    return
                }
                PoiBaseLog.i(TAG, "requestPickUpGuidePic fail ${e?.message}")
                dataListener?.onRealPicData(null)
            }
        })
    }

}
