/*
 * Shows an in-progress trip on the lock-screen map in one of two modes: a sync-trip mode driven by
 * DidiSyncTripManager, or a car-sliding mode that draws a sliding car next to the start markers.
 * enter runs three steps in order. initParams copies values out of the scene param, initComponents
 * builds both the car-sliding component and the sync-trip manager, and startComponent starts the
 * chosen mode and tears down the other. While the scene is active the map style is switched to 3,
 * and leave restores the captured style. Lifecycle calls, push data and order properties go to the
 * active component, and sync-trip calls are dropped unless the manager reports it is running.
 */
package com.didi.map.flow.scene.lockscreen

import android.content.Context
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.address.StartEndAllMarkers
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.lockscreen.controller.ILockScreenController
import com.didi.map.flow.scene.ontrip.getIBizIdGetter
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.param.convert2SyncTripOrderProperty
import com.didi.map.synctrip.sdk.DidiSyncTripManager
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog

/**
 * All three constructor arguments may be null, and every use goes through safe calls. A missing
 * param or map view therefore turns most steps into no-ops instead of throwing.
 */
class LockScreenScene(sceneParam: LockScreenSceneParam?, mapView: MapView?, componentManager: ComponentManager?) :
    IScene, ILockScreenController {

    private val componentManager: ComponentManager?
    private val mapView: MapView?
    private val sceneParam: LockScreenSceneParam?
    private var startEndMarkers: StartEndAllMarkers? = null
    private var carSliding: CarSliding? = null
    private var syncTripManager: DidiSyncTripManager? = null

    /**
     * Taken only from the scene param. Every onResume in car-sliding mode moves the car back to
     * this position.
     */
    private var carSlidingLatLng: LatLng? = null

    /**
     * Seeded from the param and replaced by updateCarSlidingIcon. startComponent applies it after
     * showing the car.
     */
    private var carSlidingIcon: BitmapDescriptor? = null

    /**
     * Comes from the param or from setSyncTripOrderProperty. startComponent applies it only when
     * the manager is not already running.
     */
    private var syncTripProperty: SyncTripProperty? = null

    /**
     * Stays SYNC_TRIP unless the param supplies a non-null type. onPause and onResume branch on
     * this field.
     */
    private var startOnTripType = StartOnTripType.SYNC_TRIP

    // map style to restore on leave
    private var mapStyle = 3

    init {
        this.sceneParam = sceneParam
        this.mapView = mapView
        this.componentManager = componentManager
    }

    companion object {
        /**
         * Used as the margin on each of the four sides, both for the sync-trip navigation line and
         * for the car-sliding best-view calculation.
         */
        const val DEFAULT_BEST_VIEW_PADDING = 30

        /**
         * Evaluates to 5000. initComponents falls back to it when the param gives no interval or
         * one of 1000 or less.
         */
        const val DEFAULT_SLIDING_INTERVAL = 5 * 1000

        const val TAG = "LockScreenScene"
    }

    override fun getID(): String {
        return "LOCK_SCREEN_SCENE_ID"
    }

    override fun enterScene() {
        enter()
    }

    /**
     * Components are set up and started before the style is read. The previous style is saved
     * before it is overwritten with 3, so leave can put it back.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "enter ()")
        initParams()
        initComponents()
        startComponent()
        mapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.setMapStyle(3)
    }

    override fun leaveScene() {
        leave()
    }

    /**
     * Each reference is nulled after it is destroyed, so a second leave only re-applies the saved
     * style. The sync trip is stopped before onDestory is called.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave ()")
        carSliding?.destroy()
        carSliding = null
        syncTripManager?.stopSyncTrip()
        syncTripManager?.onDestory()
        syncTripManager = null
        startEndMarkers?.destroy()
        startEndMarkers = null

        mapView?.map?.setMapStyle(mapStyle)
    }

    /**
     * In car-sliding mode the car is only hidden, not destroyed, so onResume can show it again.
     */
    override fun onPause() {
        PoiBaseLog.i(TAG, "onPause () mStartOnTripType: ${startOnTripType}")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "onPause () syncTrip onPause...")
                syncTripManager?.onPause()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, "onPause () carSliding onPause...")
                carSliding?.hide()
            }
            else -> {}
        }
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "onResume () mStartOnTripType: ${startOnTripType}")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiBaseLog.i(TAG, "onResume () syncTrip onResume...")
                syncTripManager?.onResume()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiBaseLog.i(TAG, "onResume () carSliding onResume... mCarSlidingLatLng: $carSlidingLatLng")
                // The car is shown again and moved to the stored carSlidingLatLng. Only the param
                // sets that position, so this is the position it had on entry.
                carSliding?.show()
                carSliding?.updateLocation(carSlidingLatLng, null)
            }
            else -> {}
        }
    }

    /**
     * Returns 0 when there is no manager, for example after leave.
     */
    override fun getLeftDistance(): Int {
        val leftDistance = syncTripManager?.getLeftDistance() ?: 0
        PoiBaseLog.i(TAG, "getLeftDistance result leftDistance: $leftDistance")
        return leftDistance
    }

    override fun getLeftEta(): Int {
        val leftEta = syncTripManager?.getLeftEta() ?: 0
        PoiBaseLog.i(TAG, "getLeftEta result leftEta: $leftEta")
        return leftEta
    }

    /**
     * The raw push bytes are dropped when the manager is absent or not running, or when the data
     * is null.
     */
    override fun onPushMsgReceived(data: ByteArray?) {
        if (syncTripManager?.isSyncTripRunning() == true && data != null) {
            syncTripManager?.onPushMsgReceived(data)
        }
    }

    override fun getCarMarker(): Marker? {
        PoiBaseLog.i(TAG, "getCarMarker () ")
        return syncTripManager?.carMarker
    }

    /**
     * The property is always stored, but it is converted and forwarded only while the sync trip
     * runs. If the conversion yields null, nothing is forwarded.
     */
    override fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) {
        this.syncTripProperty = syncTripProperty
        if (syncTripManager?.isSyncTripRunning() == true) {
            PoiBaseLog.i(TAG, "setSyncTripOrderProperty ( syncTripProperty: ${syncTripProperty} )")
            val convertSyncTripProperty = convert2SyncTripOrderProperty(sceneParam?.onTripSceneBaseParam, syncTripProperty)
            convertSyncTripProperty?.let { syncTripManager?.setSyncTripOrderProperty(it) }
        } else {
            PoiBaseLog.i(TAG, "setSyncTripOrderProperty () isSyncTripRunning is false...")
        }
    }

    /**
     * Same gate as onPushMsgReceived, for an already-parsed push message.
     */
    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) {
        if (syncTripManager?.isSyncTripRunning() == true && pushMessage != null) {
            syncTripManager?.onPushMsgReceived(pushMessage)
        }
    }

    /**
     * The icon is kept in the field and also applied right away if the car-sliding component
     * exists.
     */
    override fun updateCarSlidingIcon(bitmapDescriptor: BitmapDescriptor?) {
        PoiBaseLog.i(TAG, "updateCarSlidingIcon ( bitmapDescriptor: ${bitmapDescriptor} )")
        carSlidingIcon = bitmapDescriptor
        carSliding?.updateCarSlidingIcon(bitmapDescriptor)
    }

    private fun initParams() {
        PoiBaseLog.i(TAG, "initParams ()")
        if (this.sceneParam?.startOnTripType != null) {
            // The non-null assertion follows a null check on the same expression. A null type
            // leaves the SYNC_TRIP default in place.
            this.startOnTripType = this.sceneParam?.startOnTripType!!
        }
        this.syncTripProperty = sceneParam?.syncTripParam?.syncTripProperty
        this.carSlidingLatLng = sceneParam?.carSlidingParam?.latLng
        // The car icon comes from the param's bitmap holder and is null if any link in the chain
        // is missing.
        this.carSlidingIcon = sceneParam?.carSlidingParam?.bitmap?.getCarBitmap()
    }

    /**
     * Builds the car-sliding component and the sync-trip manager whenever a scene param exists,
     * regardless of mode. startComponent then discards the one it does not use.
     */
    private fun initComponents() {
        PoiBaseLog.i(TAG, "initComponent ()")

        sceneParam?.apply {
            var interval = DEFAULT_SLIDING_INTERVAL
            carSlidingParam?.let {
                val slidingInterval = it.slidingInterval
                // Examples: an interval of 800 keeps 5000, exactly 1000 also keeps 5000, and 3000
                // replaces it with 3000.
                if (slidingInterval > 1000) {
                    interval = slidingInterval
                }
            }
            PoiBaseLog.i(TAG, "initComponent () init mCarSliding... interval: ${interval}")
            carSliding = componentManager?.getCarSliding(
                CarSlidingParam(
                    mapView?.map,
                    carSlidingParam?.bitmap,
                    onTripSceneBaseParam.getIBizIdGetter(),
                    carSlidingParam?.capacities,
                    interval
                )
            )
        }

        sceneParam?.apply {
            PoiBaseLog.i(TAG, "initComponent () init mSyncTripManager...")
            // The init info starts from the phone number. The walk-line, collision and config
            // options are copied only when a syncTripParam is present.
            val info = SyncTripCommonInitInfo(onTripSceneBaseParam?.phoneNum)
            info.userId = onTripSceneBaseParam?.userId
            syncTripParam?.apply {
                info.setShowWalkLine(isShowWalkLine)
                info.setUseCollisionInfoWindow(isUseCollisionInfoWindow)
                info.setStartInfoWindowCollisionType(startInfoWindowCollisionType)
                info.setCarInfoWindowCollisionType(carInfoWindowCollisionType)
                info.setBusinessConfig(businessConfig)
                info.setConfigTraceId(configTraceId)
                info.setBestViewAfterOverLay(isBestViewAfterOverLay)
            }

            onTripSceneBaseParam?.bizGetter?.apply {
                info.setProductId(bizId)
            }
            // These flags are set to fixed values whatever the params hold.
            info.setUseMultiSync(true)
            info.setChinese(true)

            info.setOrderStartAddressName(startEndMarkerModel?.start?.displayname);
            info.setOrderEndAddressName(startEndMarkerModel?.end?.displayname)
            // Marker icons are set only when a start/end model exists. Anchors are applied only
            // when that model supplies them.
            startEndMarkerModel?.let {
                info.setStartMarkerResId(it.startIconResourceId)
                it.startAnchor?.let { anchor ->
                    info.setStartMarkerResIdUV(anchor.anchorU, anchor.anchorV)
                }
                info.setEndMarkerResId(it.endIconResourceId)
                it.endAnchor?.let { anchor ->
                    info.setEndMarkerResIdUV(anchor.anchorU, anchor.anchorV)
                }
            }

            info.setOnTripNew(false)

            // activity and map here resolve against the scene param through the apply receiver.
            syncTripManager = DidiSyncTripManager(activity, map, info)

            // Sync V2 is enabled only when a biz getter is present, using its biz id.
            onTripSceneBaseParam?.bizGetter?.let { getter ->
                val bizId = getter.getBizId()
                PoiBaseLog.i(TAG, "initComponent () setUseSyncV2...")
                syncTripManager?.setUseSyncV2(true, bizId)
            }

            syncTripParam?.let {
                it.syncTripPushProvider?.let {
                    PoiBaseLog.i(TAG, "initComponent () setPushAbilityProvider...")
                    // Adapter that forwards both calls to the param's push provider. The inner
                    // `it` is that provider, not the syncTripParam.
                    syncTripManager?.setPushAbilityProvider(object : IPushAbilityProvider {
                        override fun isPushConnected(): Boolean {
                            return it.isPushConnected()
                        }

                        override fun doPush(context: Context?, data: ByteArray?) {
                            it.doPush(context, data)
                        }
                    })
                }
            }

            // The car bitmap and every callback are passed through as-is, including nulls.
            syncTripManager?.setCarMarkerBitmap(syncTripParam?.carDescriptor)
            syncTripManager?.setCarShowOmegaReportEnable(false)
            syncTripManager?.setSyncV2CommonCallback(syncTripParam?.syncV2CommonCallBack)
            syncTripManager?.setRouteInfoChangedListener(syncTripParam?.routeInfoChangeListener)
            syncTripManager?.setRouteChangeCallback(syncTripParam?.syncTripRouteChangedCallback)
            syncTripManager?.setRoutePassPointInfoCallback(syncTripParam?.syncTripRoutePassPointInfoCallback)
            syncTripManager?.setRouteEndPointListener(syncTripParam?.routeEndPointListener)
        }
        // Runs only when the map view has a context. It turns off the location manager's business
        // net union and passes the biz id, as a string, as the product id.
        mapView?.context?.let { context ->
            PoiBaseLog.i(TAG, "NetUnion: ${false}")
            DIDILocationManager.getInstance(context).setBusinessNetUnion(false)
            val productId = sceneParam?.onTripSceneBaseParam?.bizGetter?.getBizId()
            PoiBaseLog.i(TAG, "NetUnion: productId: $productId")
            // Without a biz getter, productId is null and no product id is set.
            productId?.let { DIDILocationManager.getInstance(context).setProductId(it.toString()) }
        }
    }

    private fun startComponent() {
        sceneParam?.let { param ->
            PoiBaseLog.i(TAG, "startComponent ( startOnTripType: ${param.startOnTripType} )")
            // This branches on the param's type directly rather than on the resolved field. A null
            // type matches neither mode, so nothing is started.
            when (param.startOnTripType) {
                StartOnTripType.SYNC_TRIP -> {
                    PoiBaseLog.i(TAG, "startComponent () startSyncTrip...")
                    // On first entry startEndMarkers is still null. Destroying carSliding here
                    // discards the component initComponents built for the unused mode.
                    startEndMarkers?.destroy()
                    carSliding?.destroy()
                    // If the trip is already running, the stored property, start call and best
                    // view are all skipped.
                    if (syncTripManager?.isSyncTripRunning() == true) {
                        PoiBaseLog.i(TAG, "startComponent () syncTrip isRunning true")
                    } else {
                        PoiBaseLog.i(TAG, "startComponent () syncTrip isRunning false")
                        // The stored property is converted and set before startSyncTrip, so the
                        // trip starts with it.
                        syncTripProperty?.let {
                            val convertSyncTripProperty = convert2SyncTripOrderProperty(param.onTripSceneBaseParam, it)
                            convertSyncTripProperty?.let { property -> syncTripManager?.setSyncTripOrderProperty(property) }
                        }
                        syncTripManager?.startSyncTrip()
                        // Margins are set before modifyBestView, so the best view respects the
                        // 30-unit padding on every side.
                        syncTripManager?.setNavigationLineMargin(
                            DEFAULT_BEST_VIEW_PADDING,
                            DEFAULT_BEST_VIEW_PADDING,
                            DEFAULT_BEST_VIEW_PADDING,
                            DEFAULT_BEST_VIEW_PADDING
                        )
                        syncTripManager?.modifyBestView()
                    }
                }
                StartOnTripType.CAR_SLIDING -> {
                    PoiBaseLog.i(TAG, "startComponent () startCarSliding...")
                    // The manager is stopped and destroyed but its reference is kept, so later
                    // calls and leave still reach it.
                    syncTripManager?.let {
                        it.stopSyncTrip()
                        it.onDestory()
                    }
                    // Only the start side stays visible: name markers are shown, then the end
                    // markers are removed.
                    startEndMarkers = componentManager?.createStartEndAllMarkersComponent(param.startEndMarkerModel, mapView)
                    startEndMarkers?.showStartEndNameMarker()
                    startEndMarkers?.removeEndMarkers()
                    carSliding?.show()
                    carSliding?.updateCarSlidingIcon(carSlidingIcon)
                    carSliding?.updateLocation(carSlidingLatLng, null)
                    // The best view runs after the car is placed, but it frames only the start
                    // markers.
                    doCarSlidingBestView()
                }
                else -> {}
            }
        }
    }

    /**
     * Collects the start map elements and the start name's text marker, then asks the map for a
     * camera that fits them with 30 padding on each side. It animates there over 250, and leaves
     * the camera unchanged when the calculation returns null.
     */
    private fun doCarSlidingBestView() {
        PoiBaseLog.i(TAG, "doCarSlidingBestView () ")
        mapView?.map?.apply {
            val listOverlay = mutableListOf<IMapElement>()
            startEndMarkers?.startMapElements?.let {
                listOverlay.addAll(it)
            }
            startEndMarkers?.startNameMarker?.let {
                it.getmTextMarker()?.let {
                    listOverlay.add(it)
                }
            }
            calculateZoomToSpanLevel(
                listOverlay,
                emptyList(),
                DEFAULT_BEST_VIEW_PADDING,
                DEFAULT_BEST_VIEW_PADDING,
                DEFAULT_BEST_VIEW_PADDING,
                DEFAULT_BEST_VIEW_PADDING
            )?.let {
                animateCamera(
                    CameraUpdateFactory.newCameraPosition(it),
                    250,
                    null
                )
            }
        }
    }

}
