/*
 * Drives the on-trip map scene in one of two modes, sync trip or car sliding, chosen by
 * StartOnTripType and switchable later through updateStartOnTripType. enter must run first: it
 * builds the car-sliding component and the sync-trip manager, wires the callbacks from segParam,
 * registers the gesture and driver-location push listeners, starts the initial mode, and only then
 * sets entered, which guards the info-window, best-view and remaining-distance/ETA calls. leave
 * undoes this and nulls the managers. HTTP results for nearby drivers reach handleNearDrivers,
 * which hands render results to the capacity callback, and the car-sliding best view frames the
 * start/end markers plus the cached renderResults. Walk-navigation calls are passed through to the
 * walk navigation planner, with order status filled from the sync-trip property at stage 3.
 */
package com.didi.map.flow.scene.ontrip.component

import android.content.Context
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.common.map.util.CollectionUtil
import com.didi.common.mapview.model.LocationStatus
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.push.PushManager
import com.didi.map.flow.component.push.model.NearDrivers
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.IRequestCapacityCallback
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.ontrip.getIBizIdGetter
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingBestViewType
import com.didi.map.flow.scene.ontrip.param.CarSlidingMarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.param.change2SyncTripCommonInitInfo
import com.didi.map.flow.scene.ontrip.param.convert2SyncTripOrderProperty
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.scene.ontrip.segcomponent.IOnTripSegComponent
import com.didi.map.flow.scene.ontrip.segcomponent.param.OnTripSegParam
import com.didi.map.flow.scene.ontrip.setInfoWindow
import com.didi.map.synctrip.sdk.DidiSyncTripManager
import com.didi.map.synctrip.sdk.bean.WalkLineOption
import com.didi.map.synctrip.sdk.mapelements.SyncMarkerOption
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripStageChangeCallback
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.nav.walk.api.OrderStatusParams
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.messagecenter.MessageCenter
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.carsliding.model.RenderResult
import com.sdk.poibase.PoiBaseLog

/**
 * 特殊场景下场景组件
 * 1、支持同显(SyncTrip)及小车平滑(CarSliding)
 * 2、支持Walknav
 */
class OnTripSegComponent(onTripSegParam: OnTripSegParam?,
                         val mapView: MapView?,
                         private val componentManager: ComponentManager?) : IOnTripComponent, IOnTripSegComponent, Map.OnMapGestureListener {

    companion object {

        private const val TAG = "OnTripSegComponent"

        /**
         * Fallback used by enter whenever the configured sliding interval is 1000 or less, missing
         * included; the unit is whatever CarSlidingParam's slidingInterval uses.
         */
        private const val DEFAULT_SLIDING_INTERVAL = 5000
    }

    /**
     * Scene parameters. enter, the sliding updates and doBestView read from it, while
     * updateCarSlidingParam and setSegSyncTripOrderProperty write back its carSlidingParam and
     * startEndMarkerModel.
     */
    internal val segParam: OnTripSegParam? = onTripSegParam
    /**
     * Start/end markers for car-sliding mode; rebuilt by refreshStartEndMarkers, destroyed when
     * sync trip starts and destroyed and nulled in leave.
     */
    private var startEndMarkers: StartEndAllMarkers? = null
    /**
     * Created in enter from componentManager and nulled in leave, so it is null outside
     * enter/leave and every use goes through a null-safe call.
     */
    private var carSliding: CarSliding? = null
    /**
     * Built in enter only when segParam exists; every caller checks isSyncTripRunning or uses a
     * null-safe call.
     */
    private var syncTripManager: DidiSyncTripManager? = null
    /**
     * Last known car position and icon, replayed into carSliding on resume, on car-sliding start
     * and on parameter updates.
     */
    private var carSlidingLatLng: LatLng? = null
    private var carSlidingIcon: BitmapDescriptor? = null
    /**
     * Latest car-sliding render output: the first entry's marker serves as the car marker for info
     * windows, and every entry's marker joins the car-sliding best view when the car is displayed.
     */
    internal var renderResults: List<RenderResult>? = null
    /**
     * Two separate listener instances: renderCallback goes to each updateLocation call,
     * carSlidingCallback to the CarSliding component when enter creates it.
     */
    private val renderCallback = OnTripSegListener(this)
    private val carSlidingCallback = OnTripSegListener(this)
    /**
     * Receives bizId, originLatLng and the render results from handleNearDrivers; nothing is
     * reported unless both this and originLatLng are set.
     */
    internal var capacityCallback: IRequestCapacityCallback? = null
    internal var originLatLng: LatLng? = null
    /**
     * Starts from the param's padding getter and is replaced by every doBestView after enter;
     * startComponent uses it for sync-trip margins and skips its best view when it is null.
     */
    private var padding: Padding? = segParam?.paddingGetter?.padding;
    /**
     * Current sync-trip order property; written by enter and setSegSyncTripOrderProperty, read
     * when starting sync trip, when picking net-union mode and when filling walk-nav order status.
     */
    private var syncTripProperty: SyncTripProperty? = null
    /**
     * Active mode; SYNC_TRIP until enter or updateStartOnTripType changes it, and it picks the
     * branch in resume, pause, best view, marker lookup and the remaining-distance/ETA getters.
     */
    private var mStartOnTripType = StartOnTripType.SYNC_TRIP
    /**
     * True only between the end of enter and the start of leave; info-window, best-view and
     * remaining-distance/ETA calls do nothing or return 0 while it is false.
     */
    private var entered = false

    /**
     * Copies etaDistance and eta into currEda/currEta on the same object before handing it on, so
     * the push callback sees them filled. The callback's render results are reported only when
     * originLatLng is known, with bizId falling back to 0 when no biz getter is available. The
     * callback's doBestView runs whenever the callback exists, even when drivers is null.
     */
    fun handleNearDrivers(drivers: NearDrivers?) {
        drivers?.apply {
            currEda = etaDistance
            currEta = eta
        }
        segParam?.carSlidingParam?.carPushCallback?.handleCarSlingPushData(drivers)?.let { renderResults ->
            originLatLng?.let { orderLatLng ->
                capacityCallback?.onCapacitiesResult(segParam?.onTripSceneBaseParam?.let { it.getIBizIdGetter() }?.bizId
                        ?: 0, orderLatLng, renderResults)
            }
        }

        segParam?.carSlidingParam?.carPushCallback?.doBestView()
    }

    /**
     * Order matters here: the sync-trip manager and carSliding have to exist before startComponent
     * at the end, and entered is set last so the guarded calls stay no-ops during setup.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "OnTripSegComponent enter()...")
        // Tap-center zoom switches are turned on here and turned off again in leave.
        setTapCenterSwitches(true)

        //关闭新版信息窗口Bubble的单个显示特性(同屏显示&合并显示)
        mapView?.map?.setInfoWindowUnique(false)

        // A mode given in the params replaces the SYNC_TRIP default; a null type keeps the current
        // one.
        segParam?.startOnTripType?.let { type ->
            mStartOnTripType = type
        }
        syncTripProperty = segParam?.syncTripParam?.syncTripProperty
        this.carSlidingLatLng = segParam?.carSlidingParam?.latLng
        this.carSlidingIcon = segParam?.carSlidingParam?.bitmap?.carBitmap

        PoiBaseLog.i(TAG, "${hashCode()} initComponent ()")

        // Without segParam neither car sliding nor the sync-trip manager is created, so the later
        // mode calls meet nulls and do nothing.
        segParam?.let {
            val configuredInterval = it.carSlidingParam?.slidingInterval ?: 0
            // Example: a configured 3000 is kept as is, while 1000, 0 or a missing value all
            // become 5000.
            val slidingInterval = if (configuredInterval > 1000) configuredInterval else DEFAULT_SLIDING_INTERVAL

            PoiBaseLog.i(TAG, "${hashCode()} initComponent () init mCarSliding... interval: $slidingInterval")
            // 初始化小车平滑动态组件
            carSliding = componentManager?.getCarSliding(com.didi.map.flow.component.sliding.CarSlidingParam(mapView?.map,
                    it.carSlidingParam?.bitmap, it.onTripSceneBaseParam.getIBizIdGetter(), carSlidingCallback, slidingInterval))

            // 初始化SyncTrip动态组件
            PoiBaseLog.i(TAG, "${hashCode()} initComponent () init mSyncTripManager...")
            // Parking-line support is applied when syncTripParam exists; the multi-sync flag is
            // set only when both a biz getter and syncTripParam exist, using the biz id as the
            // product id.
            syncTripManager = DidiSyncTripManager(it.activity, it.map, it.change2SyncTripCommonInitInfo()).apply {
                it.syncTripParam?.let { syncTripParam ->
                    setSupportParking(syncTripParam.isShowParkingLine)
                }
                it.onTripSceneBaseParam?.bizGetter?.let { bizGetter ->
                    val useProductId = bizGetter.bizId
                    PoiBaseLog.i(TAG, "${this@OnTripSegComponent.hashCode()} initComponent () setUseSyncV2...")
                    it.syncTripParam?.let { syncTripParam ->
                        setUseSyncV2(syncTripParam.isUseMultiSync, useProductId)
                    }
                }
            }
            syncManagerCreated = true

            PoiBaseLog.i("CarOnTripComponent ", "${hashCode()} initComponent () setMapPushAbilityProvider...")
            // Outgoing sync-trip data goes through pushManager, which is assigned further down in
            // enter; the provider reads the field at call time, so a push made before it exists is
            // dropped by the null-safe call. Connection state comes from MessageCenter.
            syncTripManager?.setPushAbilityProvider(object : IPushAbilityProvider {
                override fun doPush(context: Context?, data: ByteArray?) {
                    pushManager?.sendDriverLocationPayload(context, data, segParam?.onTripSceneBaseParam?.clientDataGetter)
                }

                override fun isPushConnected(): Boolean {
                    return MessageCenter.isConnected()
                }
            })

            // The car bitmap and every listener here come from syncTripParam; without it the
            // manager runs with none of them set.
            it.syncTripParam?.apply {
                syncTripManager?.setCarMarkerBitmap(carDescriptor)
                syncTripManager?.setSyncV2CommonCallback(syncV2CommonCallBack)
                // 路线变化监听器
                syncTripManager?.setRouteInfoChangedListener(routeInfoChangeListener)

                syncTripManager?.setRouteChangeCallback(syncTripRouteChangedCallback)

                syncTripManager?.setRoutePassPointInfoCallback(syncTripRoutePassPointInfoCallback)

                syncTripManager?.setSyncTripMapChangeCallback(syncTripMapChangeCallback)
                syncTripManager?.setSyncTripStageChangeCallback(syncTripStageChangeCallback)
                syncTripManager?.setSyncTripCarInfoCallback(syncTripCarInfoCallback)
                syncTripManager?.setRouteEndPointListener(routeEndPointListener)
            }
        }
        // 注册地图手势事件监听
        mapView?.map?.addOnMapGestureListener(this)

        // 注册司机位置Push监听
        pushManager = PushManager().apply {
            // Two listener instances, one per registration call; leave calls unRegisterListeners
            // and then drops the manager.
            registerDriversLocationMessageListener(OnTripSegListener(this@OnTripSegComponent))
        }
        pushManager?.registerDriversLocationMessageListenerNew(OnTripSegListener(this@OnTripSegComponent))

        // Starts the chosen mode only when the params name one; otherwise no mode is started here.
        segParam?.startOnTripType?.let { type ->
            startComponent(type)
        }

        entered = true
    }

    /**
     * Reverses enter: entered is cleared early so guarded calls stop, the info-window and gesture
     * settings are restored, and the push manager, car sliding, sync-trip manager and start/end
     * markers are each destroyed and nulled, so a later enter builds fresh ones.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "OnTripSegComponent leave()...")
        setTapCenterSwitches(false)

        this.entered = false
        // Restores the unique info-window mode that enter turned off.
        mapView?.map?.setInfoWindowUnique(true)
        mapView?.map?.removeOnMapGestureListener(this)
        pushManager?.unRegisterListeners()
        pushManager = null
        carSliding?.destroy()
        carSliding = null
        // Sync trip is stopped before the manager is destroyed.
        syncTripManager?.stopSyncTrip()
        syncTripManager?.onDestory()
        syncTripManager = null
        startEndMarkers?.destroy()
        startEndMarkers = null

        // Turns off the new location style that setSegSyncTripOrderProperty switches on.
        LocationHelper.getInstance().getLocation().useNewLocationStyle(false)
    }

    override fun onMapStable() {

    }

    /**
     * The message is dropped unless the manager exists, reports sync trip running and the message
     * is non-null.
     */
    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        if (syncTripManager?.isSyncTripRunning == true && pushMessage != null) {
            syncTripManager?.onPushMsgReceived(pushMessage)
        }

    }

    /**
     * Same rule for raw push bytes: forwarded only to a running sync trip and only when non-null.
     */
    override fun onPushMsgReceived(data: ByteArray?) {
        if (syncTripManager?.isSyncTripRunning == true && data != null) {
            syncTripManager?.onPushMsgReceived(data)
        }
    }

    /**
     * The view is built from the current remaining ETA and distance, which are 0 outside sync-trip
     * mode. The marker comes from getMarkerOfType for the active mode, its infoWindowType is
     * switched to 2 when it differs, and setInfoWindow then attaches the view; with no marker
     * nothing is attached.
     */
    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        PoiBaseLog.i(TAG, "$TAG setInfoWindowViewProvider() markerType: $markerType")

        if (!entered) return

        if (null == infoWindowProvider) return

        val carSmoothInfoWindow = infoWindowProvider.onProvideInfoWindowView(leftEta, leftDistance)
        val marker = getMarkerOfType(markerType)

        //设置为新的信息窗口Bubble样式
        if (null != marker && marker.infoWindowType != 2) {
            marker.infoWindowType = 2
        }

        marker?.setInfoWindow(mapView?.map, carSmoothInfoWindow, infoWindowProvider)
    }

    /**
     * A marker model in the property, when present, replaces the param's model so later
     * car-sliding markers use it. The property is stored even when sync trip isn't running, so
     * startComponent can apply it later, and the location-style and my-location changes below also
     * happen either way.
     */
    override fun setSegSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        segParam?.let { segParam ->
            syncTripProperty?.let { property ->
                property.startEndMarkerModel?.let { model ->
                    segParam.startEndMarkerModel = model
                }
            }
        }
        this@OnTripSegComponent.syncTripProperty = syncTripProperty
        LocationHelper.getInstance().getLocation().useNewLocationStyle(true)
        // Hides the map's own location layer and shows the location helper's marker only when the
        // property asks for it, defaulting to hidden when there is no property.
        mapView?.map?.setMyLocationEnabled(false)
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(syncTripProperty?.isShowMyLocation
                ?: false)

        // Only a running manager receives the converted property and the net-union update.
        if (syncTripManager?.isSyncTripRunning == true) {
            syncTripProperty?.let { property ->
                syncTripManager?.setSyncTripOrderProperty(convert2SyncTripOrderProperty(segParam?.onTripSceneBaseParam, property)!!)
            }

            // orderStage 4 turns business net union off; any other stage, or no stored property,
            // turns it on. In both cases the product id is set from the biz id when one exists.
            if (this@OnTripSegComponent.syncTripProperty?.orderStage == 4) {
                mapView?.context?.let {
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: false")
                    DIDILocationManager.getInstance(it).setBusinessNetUnion(false)
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: productId: " + (segParam?.onTripSceneBaseParam?.bizGetter?.bizId
                            ?: null))
                    segParam?.onTripSceneBaseParam?.bizGetter?.bizId?.let { id -> DIDILocationManager.getInstance(it).setProductId(id.toString()) }
                }
            } else {
                mapView?.context?.let {
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: true")
                    DIDILocationManager.getInstance(it).setBusinessNetUnion(true)
                    PoiBaseLog.i("CarOnTripComponent ", "NetUnion: productId: " + (segParam?.onTripSceneBaseParam?.bizGetter?.bizId
                            ?: null))
                    segParam?.onTripSceneBaseParam?.bizGetter?.bizId?.let { id -> DIDILocationManager.getInstance(it).setProductId(id.toString()) }
                }
            }
        } else {
            PoiBaseLog.i(TAG, "${hashCode()} setSegOrderProperty () isSyncTripRunning is false...")
        }
    }

    /**
     * resettingView is true only during this call, so the sync-trip branch of doBestView passes
     * true to modifyBestView here and false for ordinary doBestView calls.
     */
    override fun resetToPosition(padding: Padding) {
        resettingView = true
        doBestView(padding)
        resettingView = false
    }

    /**
     * Reported only after enter and in sync-trip mode; otherwise, or with no manager, the result
     * is 0.
     */
    override val leftDistance: Int
        get() {
        if (!entered) return 0

        var leftDistance = 0
        if (mStartOnTripType == StartOnTripType.SYNC_TRIP) {
            syncTripManager?.let {
                leftDistance = it.leftDistance
            }
            PoiBaseLog.i(TAG, "getLeftDistance: $leftDistance")
        }

        return leftDistance
    }

    /**
     * Same rule as leftDistance: a value only after enter, in sync-trip mode and with a manager,
     * and 0 otherwise.
     */
    override val leftEta: Int
        get() {
        if (!entered) return 0
        var leftEta = 0
        if (mStartOnTripType == StartOnTripType.SYNC_TRIP) {
            syncTripManager?.let {
                leftEta = it.leftEta
            }
            PoiBaseLog.i(TAG, "getLeftEta: $leftEta")
        }
        return leftEta
    }

    /**
     * Always taken from the sync-trip manager whatever the mode; null when no manager exists.
     */
    override val carMarker: Marker?
        get() {
        return syncTripManager?.carMarker
    }

    /**
     * These route statistics are fixed at 0 in this component.
     */
    override val routeDisplayStat: Int
        get() {
        return 0
    }

    override val curDistance: Int
        get() {
        return 0
    }

    override val curEta: Int
        get() {
        return 0
    }

    /**
     * Does nothing here, and the empty overrides that follow up to hideInfoWindow likewise do
     * nothing.
     */
    override fun setEndMarkerIcon(syncMarkerOption: SyncMarkerOption?) {
    }

    override fun setBusinessConfig(businessConfig: String?, configTraceId: String?) {

    }

    /**
     * The bubble getters in this component always return null.
     */
    override val departureBubbleJson: String?
        get() {
        return null
    }

    override val subBubbleInfo: String?
        get() {
        return null
    }

    override val betterDepartureBubbleTriggerJson: String?
        get() {
        return null
    }

    override fun setMapViewDisplayHeight(mapViewHeight: Int, xpanelMinHeight: Int, currentXpanelHeight: Int) {

    }

    override fun closeAllSyncDialog() {

    }

    override fun startOrderAnimation(animTime: Int) {

    }

    override fun setSyncTripStageChangeCallback(syncTripStageChangeCallback: ISyncTripStageChangeCallback) {

    }

    override fun setWalkLineOption(walkLineOption: WalkLineOption?) {

    }

    /**
     * Uses the same mode-dependent marker lookup as setInfoWindowViewProvider; does nothing before
     * enter or when no marker is found.
     */
    override fun hideInfoWindow(markerType: MarkerType) {
        PoiBaseLog.i(TAG, "$TAG hideInfoWindow() markerType: $markerType")

        if (!entered) return

        val marker = getMarkerOfType(markerType)
        marker?.hideInfoWindow()
    }

    /**
     * Every gesture callback returns false, so gestures are never consumed here; the listener is
     * added in enter and removed in leave.
     */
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

    override fun onScroll(dx: Float, dy: Float): Boolean {
        return false
    }

    override fun onFling(velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(x: Float, y: Float): Boolean {
        return false
    }

    /**
     * 进入walknav场景前的调用
     */
    override fun onCarHailingWalkNavShow(bizType: Int, orderId: String?, passengerId: String?) {
        PoiBaseLog.i(TAG, "${hashCode()} onCarHailingWalkNavShow ( bizType: $bizType , orderId: $orderId , passengerId: $passengerId )")
        // Pure pass-through to the walk navigation planner; this component keeps no walk-nav state
        // of its own.
        WalkNavManager.getWalkNavPlanner().onCarHailingWalkNavShow(bizType, orderId, passengerId)
    }

    /**
     * 进入walknav引导页之前的调用
     */
    override fun onCarHailingGuideShow(bizType: Int, orderId: String?, passengerId: String?) {
        PoiBaseLog.i(TAG, "${hashCode()} onCarHailingGuideShow ( bizType: $bizType , orderId: $orderId , passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCarHailingGuideShow(bizType, orderId, passengerId)
    }

    /**
     * 关闭walknav引导页
     */
    override fun onCloseCarHailingGuide(bizType: Int, orderId: String?, passengerId: String?) {
        PoiBaseLog.i(TAG, "${hashCode()} onCloseCarHailingGuide ( bizType: $bizType, orderId: $orderId, passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCloseCarHailingGuide(bizType, orderId, passengerId)
    }

    override fun isWalkNavAvailable(): Boolean {
        // Availability, reminder count and tip message all come straight from the planner and are
        // only logged before returning.
        val available = WalkNavManager.getWalkNavPlanner().isWalkNavAvailable()
        PoiBaseLog.i(TAG, "${hashCode()} isWalkNavAvailable return $available")
        return available
    }

    override fun arEnterReminderTimes(): Int {
        val times = WalkNavManager.getWalkNavPlanner().arEnterReminderTimes()
        PoiBaseLog.i(TAG, "${hashCode()} arEnterReminderTimes return $times")
        return times
    }

    override fun arEnterTipsMessage(): String? {
        val tipsMessage = WalkNavManager.getWalkNavPlanner().arEnterTipsMessage()
        PoiBaseLog.i(TAG, "${hashCode()} arEnterTipsMessage return $tipsMessage")
        return tipsMessage
    }

    override fun finishARNav() {
        PoiBaseLog.i(TAG, "${hashCode()} finishARNav()")
        WalkNavManager.getWalkNavPlanner().finishARNav()
    }

    /**
     * Sync trip: clears the paused flag that startComponent checks, then resumes the manager. Car
     * sliding: returns early only on an explicit isDisplayCar false, while a missing param still
     * shows the car and replays its last position.
     */
    override fun onResume() {
        PoiBaseLog.i(TAG, "OnTripSegComponent onResume() mStartOnTripType: $mStartOnTripType")
        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "${hashCode()} onResume () syncTrip onResume...")
                isSyncTripOnPaused = false
                syncTripManager?.onResume()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, "${hashCode()} onResume () carSliding onResume... mCarSlidingLatLng: $carSlidingLatLng")
                if (segParam?.carSlidingParam?.isDisplayCar == false) return
                carSliding?.show()
                carSliding?.updateLocation(carSlidingLatLng, renderCallback)
            }
        }
    }

    /**
     * Sync trip sets isSyncTripOnPaused so a later startComponent resumes the manager before
     * starting it; in car-sliding mode the car is only hidden, not destroyed.
     */
    override fun onPause() {
        PoiBaseLog.i(TAG, "OnTripSegComponent onPause() mStartOnTripType: $mStartOnTripType")
        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "${hashCode()} onResume () syncTrip onResume...")
                isSyncTripOnPaused = true
                syncTripManager?.onPause()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, "${hashCode()} onResume () carSliding onResume...")
                carSliding?.hide()
            }
        }
    }


    /** IOnTripSegComponent **/

    override fun onStatusChange(type: Int, subType: Int) {
        PoiBaseLog.i(TAG, "${hashCode()} onStatusChange ( type: $type , subType: $subType )")
        // Status changes are forwarded to the planner unchanged.
        WalkNavManager.getWalkNavPlanner().onStatusChange(type, subType)
    }

    /**
     * 进入walknav
     */
    override fun startWalkNav(params: WalkNavParams) {
        // Station-to-station is always forced before order status is added and walk nav starts.
        params.isStationToStation = true
        PoiBaseLog.i("CarOnTripComponent ", "${hashCode()} startWalkNav ( params: $params )")
        fillOrderStatusParams(params)
        // Uses the activity's application context; without an activity nothing starts.
        segParam?.activity?.let { activity ->
            WalkNavManager.startWalkNav(activity.applicationContext, params)
        }
    }

    override fun startWalkARNav(option: ARCoreCheckerAndGenerator.CheckOption?,
                                params: WalkNavParams) {
        params.isStationToStation = true
        PoiBaseLog.i(TAG, "${hashCode()} startWalkARNav ( option: $option , params: $params )")
        fillOrderStatusParams(params)
        // AR navigation runs only when both an activity and a check option are given, and it
        // receives the activity itself, unlike startWalkNav.
        segParam?.activity?.let { activity ->
            option?.let {
                WalkNavManager.getWalkNavPlanner()
                        .startWalkARNav(activity, it, params)
            }
        }
    }

    /**
     * Attaches order status only in running sync-trip mode at orderStage 3; otherwise params keep
     * whatever mOrderStatusParams they already had. Car fields come from carGetter and message
     * texts from walkNavGetter, each group skipped when its getter is absent.
     */
    private fun fillOrderStatusParams(params: WalkNavParams) {
        if (mStartOnTripType == StartOnTripType.SYNC_TRIP && syncTripManager?.isSyncTripRunning == true) {
            if (syncTripProperty?.orderStage == 3) {
                val orderStatusParams = OrderStatusParams()
                syncTripProperty?.let {
                    orderStatusParams.isArrived = it.isDriverArrived
                }
                segParam?.onTripSceneBaseParam?.carGetter?.let {
                    orderStatusParams.mCarBrand = it.getCarModel()
                    orderStatusParams.mCarColor = it.getCarColor()
                    orderStatusParams.mCarNum = it.getLicensePlateNum()
                }
                segParam?.onTripSceneBaseParam?.walkNavGetter?.let {
                    orderStatusParams.arrivingMsg = it.getArrivingMsg()
                    orderStatusParams.arrivedMsg = it.getArrivedMsg()
                    orderStatusParams.isCarNumSameSize = it.getIsCarNumSameSize()
                    orderStatusParams.arrivedTipMsg = it.getArrivedTipMsg()
                    orderStatusParams.arrivedAndContactTipMsg = it.getArrivedAndContactTipMsg()
                    orderStatusParams.beginChargeTipMsg = it.getBeginChargeTipMsg()
                }
                params.mOrderStatusParams = orderStatusParams
            }
        }
    }

    /**
     * 设置更新CarSliding的Location
     *
     * @param carSlidingParam    CarSliding经纬度信息
     * @param startEndMarkerModel 起终点Marker信息
     */
    override fun updateCarSlidingParam(carSlidingParam: CarSlidingParam?,
                                       startEndMarkerModel: StartEndMarkerModel?) {
        // Ignored outside car-sliding mode. The new marker model is stored and the markers are
        // rebuilt, and then the new car param is stored and its position and icon are cached.
        if (mStartOnTripType == StartOnTripType.CAR_SLIDING) {
            segParam?.startEndMarkerModel = startEndMarkerModel
            refreshStartEndMarkers()
            segParam?.carSlidingParam = carSlidingParam
            carSlidingLatLng = segParam?.carSlidingParam?.latLng
            carSlidingIcon = segParam?.carSlidingParam?.bitmap?.carBitmap
            // An explicit isDisplayCar false destroys the car and still asks the push callback for
            // a best view; a null param or true shows the car with the new icon and position.
            if (carSlidingParam?.isDisplayCar == false) {
                carSliding?.destroy()
                carSlidingParam.carPushCallback?.doBestView()
            } else {
                carSliding?.show()
                carSliding?.updateCarSlidingIcon(carSlidingIcon)
                carSliding?.updateLocation(carSlidingLatLng, renderCallback)
            }
        }
    }

    override fun updateCarSlidingIcon(bitmapDescriptor: BitmapDescriptor?) {
        // Outside car-sliding mode the icon is ignored, not cached for later.
        if (mStartOnTripType == StartOnTripType.CAR_SLIDING) {
            PoiBaseLog.i(TAG, "${hashCode()} updateCarSlidingIcon ( bitmapDescriptor: $bitmapDescriptor )")
            carSlidingIcon = bitmapDescriptor
            carSliding?.updateCarSlidingIcon(carSlidingIcon)
        }
    }

    /**
     * 切换同显开始类型
     * 1.异常态 -> 同显
     * 2.同显 -> 异常态
     *
     * @param startOnTripType 同显开始类型
     */
    override fun updateStartOnTripType(startOnTripType: StartOnTripType) {
        PoiBaseLog.i(TAG, "${hashCode()} updateStartOnTripType (startOnTripType: $startOnTripType )")
        // Asking for the current type is a no-op, so a running mode is never restarted by
        // repeating it.
        if (mStartOnTripType == startOnTripType) return

        mStartOnTripType = startOnTripType
        startComponent(startOnTripType)
    }

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "OnTripSegComponent doBestView() padding: $padding ...")

        // Before enter nothing happens, not even storing the padding.
        if (!entered) return

        this@OnTripSegComponent.padding = padding
        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i("CarOnTripComponent ", "${hashCode()} doBestView() do syncTrip bestView ....")
                // Sync trip: the padding becomes the route line margins, and modifyBestView gets
                // resettingView, which is true only when called from resetToPosition.
                padding.let { pad ->
                    syncTripManager?.setNavigationLineMargin(pad.left, pad.right, pad.top, pad.bottom)
                }
                syncTripManager?.modifyBestView(resettingView)
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i("CarOnTripComponent ", "${hashCode()} doBestView() do carSliding bestView ....")
                mapView?.map?.let { map ->
                    ArrayList<IMapElement>().apply {
                        val carSlidingParam = segParam?.carSlidingParam
                        // The elements depend on the best-view type: START_END_MARKER takes both
                        // the start and end elements, START_MARKER or END_MARKER only one side,
                        // and name text markers are added only when the car is shown or no param
                        // exists. Any other type, null included, adds no marker elements, leaving
                        // only the car markers.
                        when (carSlidingParam?.carSlidingMarkerTypeGetter?.getCarSlidingBestViewType()) {
                            CarSlidingBestViewType.START_END_MARKER -> {
                                startEndMarkers?.endMapElements?.let { endMapElements ->
                                    addAll(endMapElements)
                                }
                                startEndMarkers?.startMapElements?.let { startMapElements ->
                                    addAll(startMapElements)
                                }
                                if (null == carSlidingParam || carSlidingParam.isDisplayCar) {
                                    startEndMarkers?.endNameMarker?.getmTextMarker()?.let { endNameMarkerText ->
                                        add(endNameMarkerText)
                                    }
                                    startEndMarkers?.startNameMarker?.getmTextMarker()?.let { startNameMarkerText ->
                                        add(startNameMarkerText)
                                    }
                                }
                            }
                            CarSlidingBestViewType.START_MARKER -> {
                                startEndMarkers?.startMapElements?.let { startMapElements ->
                                    addAll(startMapElements)
                                }
                                if (null == carSlidingParam || carSlidingParam.isDisplayCar) {
                                    startEndMarkers?.startNameMarker?.getmTextMarker()?.let { startNameMarkerText ->
                                        add(startNameMarkerText)
                                    }
                                }
                            }
                            CarSlidingBestViewType.END_MARKER -> {
                                startEndMarkers?.endMapElements?.let { endMapElements ->
                                    addAll(endMapElements)
                                }
                                if (null == carSlidingParam || carSlidingParam.isDisplayCar) {
                                    startEndMarkers?.endNameMarker?.getmTextMarker()?.let { endNameMarkerText ->
                                        add(endNameMarkerText)
                                    }
                                }
                            }
                            else -> {}
                        }
                        // Car markers from the cached render results are framed only when the car
                        // is displayed or there is no car param.
                        if (carSlidingParam == null || carSlidingParam.isDisplayCar) {
                            renderResults?.forEach { renderResult ->
                                add(renderResult.markerWrapper)
                            }
                        }
                        // Computes a camera position that fits every collected element inside the
                        // padding and animates to it with duration 250; a null result leaves the
                        // camera unchanged.
                        val position = map.calculateZoomToSpanLevel(this, emptyList(),
                                padding.left, padding.right, padding.top, padding.bottom)
                        position?.apply {
                            val cameraUpdate = CameraUpdateFactory.newCameraPosition(position)
                            map.animateCamera(cameraUpdate, 250, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the map elements to the given mode; updateStartOnTripType relies on it after
     * changing mStartOnTripType, and enter calls it once for the initial mode.
     */
    private fun startComponent(startOnTripType: StartOnTripType) {
        PoiBaseLog.i(TAG, "${hashCode()} startComponent ( startOnTripType: $startOnTripType )")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                // A running sync trip is left untouched, so repeated starts don't reset it.
                if (syncTripManager?.isSyncTripRunning == true) {
                    PoiBaseLog.i(TAG, "${hashCode()} startComponent () syncTrip isRunning true")
                } else {
                    PoiBaseLog.i(TAG, "${hashCode()} startComponent () syncTrip isRunning false")
                    // Car-sliding markers and the car are destroyed first, then the stored
                    // property is pushed to the manager before the trip starts.
                    startEndMarkers?.destroy()
                    carSliding?.destroy()
                    syncTripManager?.setSyncTripOrderProperty(convert2SyncTripOrderProperty(segParam?.onTripSceneBaseParam, syncTripProperty)!!)
                    // A manager paused by onPause is resumed before startSyncTrip.
                    if (isSyncTripOnPaused) {
                        PoiBaseLog.i(TAG, "${hashCode()} startComponent () isSyncTripOnPaused true do onResume...")
                        isSyncTripOnPaused = false
                        syncTripManager?.onResume()
                    }
                    syncTripManager?.startSyncTrip()
                    // Without a saved padding, no margins are set and no best view runs on start.
                    padding?.apply {
                        PoiBaseLog.i(TAG, "${this@OnTripSegComponent.hashCode()} startComponent () modifyBestView ... padding: $this")
                        syncTripManager?.setNavigationLineMargin(left, right, top, bottom)
                        syncTripManager?.modifyBestView()
                    }
                }
            }
            StartOnTripType.CAR_SLIDING -> {
                // Sync trip is stopped and its manager destroyed before the car-sliding markers
                // and the car are shown at the last cached icon and position.
                syncTripManager?.stopSyncTrip()
                syncTripManager?.onDestory()

                refreshStartEndMarkers()
                carSliding?.show()
                carSliding?.updateCarSlidingIcon(carSlidingIcon)
                carSliding?.updateLocation(carSlidingLatLng, renderCallback)
            }
        }
    }

    /**
     * Set by onPause and cleared by onResume or startComponent, only in sync-trip mode.
     */
    private var isSyncTripOnPaused = false

    /**
     * Sync-trip mode reads the car, start and end markers from the manager. Car-sliding mode uses
     * the first render result's marker for the car, or null when there are none, and the start/end
     * icon markers for the others. Unmatched marker types give null.
     */
    private fun getMarkerOfType(markerType: MarkerType): Marker? {
        var marker: Marker? = null
        when (mStartOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                when (markerType) {
                    MarkerType.CAR_MARKER -> {
                        marker = syncTripManager?.carMarker
                    }
                    MarkerType.START_MARKER -> {
                        marker = syncTripManager?.startMarker
                    }
                    MarkerType.END_MARKER -> {
                        marker = syncTripManager?.endMarker
                    }
                    else -> {}
                }
            }
            StartOnTripType.CAR_SLIDING -> {
                when (markerType) {
                    MarkerType.CAR_MARKER -> {
                        if (!CollectionUtil.isEmpty(renderResults)) {
                            PoiBaseLog.i(TAG, "${hashCode()} setInfoWindowViewProvider show carSliding carMarker infoWindow...")
                            marker = renderResults?.get(0)?.markerWrapper
                        }
                    }
                    MarkerType.START_MARKER -> {
                        PoiBaseLog.i(TAG, "${hashCode()} setInfoWindowViewProvider show carSliding startMarker infoWindow...")
                        marker = startEndMarkers?.startIconMarker
                    }
                    MarkerType.END_MARKER -> {
                        PoiBaseLog.i(TAG, "${hashCode()} setInfoWindowViewProvider show carSliding endMarker infoWindow...")
                        marker = startEndMarkers?.endIconMarker
                    }
                    else -> {}
                }
            }
        }
        return marker
    }

    /**
     * Copies the collision-info-window flag from the car param, false if absent, onto the marker
     * model before building, so the new markers use it. The old name markers are removed and a new
     * component is created and its name markers shown, then one side is removed: START_MARKER
     * removes the end markers and END_MARKER the start markers.
     */
    private fun refreshStartEndMarkers() {
        // 起终点Marker是否使用碰撞信息窗口跟随CarSliding参数
        segParam?.startEndMarkerModel?.isUseCollisionInfoWindow = segParam?.carSlidingParam?.isUseCollisionInfoWindow ?: false

        startEndMarkers?.removeStartEndNameMarker()
        startEndMarkers = componentManager?.createStartEndAllMarkersComponent(segParam?.startEndMarkerModel, mapView)
        startEndMarkers?.showStartEndNameMarker()
        when (segParam?.carSlidingParam?.carSlidingMarkerTypeGetter?.getCarSlidingMarkerType()) {
            CarSlidingMarkerType.START_MARKER -> startEndMarkers?.removeEndMarkers()

            CarSlidingMarkerType.END_MARKER -> startEndMarkers?.removeStartMarkers()
            else -> {}
        }
    }

    /**
     * Forwards the status with a null second argument; the source is only logged.
     */
    fun notifyLocationStatus(source: String, status: LocationStatus) {
        PoiBaseLog.i(TAG, "notifyLocationStatus：source=$source,finalStatus=$status")
        segParam?.onLocationStatusChange?.invoke(status, null)
    }

    /**
     * True only inside resetToPosition, while its doBestView runs.
     */
    private var resettingView: Boolean = false

    private var syncManagerCreated = false

    /**
     * Created in enter and nulled in leave; the sync-trip push provider reads it at call time.
     */
    internal var pushManager: PushManager? = null

    /**
     * Zoom-in and zoom-out tap-center switches always get the same value; skipped when there is no
     * map view or map.
     */
    private fun setTapCenterSwitches(open: Boolean) {
        if (null != mapView && null != mapView.map) {
            mapView.map?.setZoomInTapCenterSwitch(open)
            mapView.map?.setZoomOutTapCenterSwitch(open)
        }
    }
}
