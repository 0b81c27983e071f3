/*
 * Drives a mini-bus departure pin on the map by wrapping a MinibusDepartureController that it
 * builds from the current MainPageSceneParam. It passes the controller's address callbacks on to
 * its own listener list and to the scene. create() and update() build the controller. show()
 * starts or resumes it, feeds it the last known location, and then places the pin from a pending
 * move, from the stored departure address, or from a fresh location fix, depending on the previous
 * scene id. Each placement through setDepartureLocation first writes the target into the shared
 * DepartureDB; while pinStatus is not 2 the move is only stored, and the next show() replays it.
 */
package com.didi.map.flow.component.carroute

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.util.CollectionUtil
import com.didi.loc.business.LocationHelper
import com.didi.map.flow.R
import com.didi.map.flow.component.IComponent
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.model.BusinessConfig
import com.didi.map.flow.model.LatlngCotype
import com.didi.map.flow.scene.SceneSwitcher
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.minibus.MainBusinessType
import com.didi.map.flow.utils.LocationUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.map.model.Address
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.map.mappoiselect.DepartureController
import com.didi.sdk.map.mappoiselect.DepartureLocationStore
import com.didi.sdk.map.mappoiselect.DepartureType
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback
import com.didi.sdk.map.mappoiselect.minibus.MinibusDepartureController
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.map.mappoiselect.model.Location
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.address.AddressTrack
import com.sdk.poibase.L
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.startpoint.StartBubbleInfo

/**
 * Uses the component status codes 0 (initial or after destroy), 1 (after hide) and 2 (after show).
 * It registers itself as the controller's address-changed listener, so each controller callback
 * passes through the overrides below before reaching departureListeners.
 */
class MiniBusDeparturePin(private val context: Context?, private val mapView: Map?) : IComponent<MainPageSceneParam>, DepartureController.OnDepartureAddressChangedListener {
    /**
     * show() sets this to 2, hide() to 1 and destroy() to 0. setDepartureLocation compares it with
     * 2 to choose between moving the pin now and deferring the move.
     */
    private var pinStatus = 0
    /**
     * Replaced by create() and update(). The param model objects read this field on each call
     * rather than capturing it, so they see the latest param instead of the one present when they
     * were built.
     */
    private var sceneParam: MainPageSceneParam? = null
    /**
     * Null until create(). update() stops the old instance and stores a new one here, so methods
     * in this class read the field at call time instead of keeping a reference.
     */
    private var departureController: MinibusDepartureController? = null

    /**
     * Holds at most one deferred move. A later setDepartureLocation while the pin is not shown
     * overwrites it, and show() replays and clears it.
     */
    private var pendingMoveTask: PendingMoveTask? = null
    private var pinHeaderClickListener: View.OnClickListener? = null

    var isCancelLocationRequest = true

    /**
     * Snapshot of setDepartureLocation's arguments without the animate flag. On replay, show()
     * passes !isUserSet as animate, which matches what the six-argument overload derives.
     */
    class PendingMoveTask {
        var latLng: LatLng? = null
        var isUserSet = false
        var zoomLevel: Float? = null
        var cotype: String? = null
        var absorb = true
        var needNotify = true
        override fun toString(): String {
            return "PendingMoveTask{" +
                    "latLng=" + latLng +
                    ", isUserSet=" + isUserSet +
                    ", zoomLevel=" + zoomLevel +
                    ", absorb=" + absorb +
                    ", needNotify=" + needNotify +
                    ", cotype='" + cotype + '\'' +
                    '}'
        }
    }

    override fun getID(): String {
        return "MINIBUS_DEPARTURE_ID"
    }

    /**
     * Registers the gesture listener and builds the controller with a param model that reads
     * sceneParam on demand. It then wires the config provider, caller id, recommend flag and this
     * address listener, and returns true in every case. It does not start the controller; that
     * happens in show() or on the first scroll.
     */
    override fun create(param: MainPageSceneParam?): Boolean {
        sceneParam = param
        mapView?.addOnMapGestureListener(mapGestureListener)

        // Each getter reads sceneParam at call time and falls back to 0, false or null when
        // sceneParam or the nested getter is absent.
        val paramModel: IDepartureParamModel = object : IDepartureParamModel {
            override fun getContext(): Context? {
                return sceneParam?.context
            }

            override fun getBizId(): Int {
                return sceneParam?.bizIdGetter?.getBizId() ?: 0
            }

            override fun getAcckey(): String? {
                return sceneParam?.bizIdGetter?.getAcckey()
            }

            override fun getPhone(): String? {
                return sceneParam?.pinInfo?.getPhone()
            }

            override fun getToken(): String? {
                return sceneParam?.pinInfo?.getToken()
            }

            override fun getPassengerId(): String? {
                return sceneParam?.pinInfo?.getPassengerId()
            }

            override fun getDepartureTime(): Long {
                return sceneParam?.pinInfo?.getDepartureTime() ?: 0
            }

            override fun getDestPoi(): RpcPoi? {
                return sceneParam?.odGetter?.getDest()
            }

            override fun getStartPoi(): RpcPoi? {
                return sceneParam?.odGetter?.getStart()
            }

            // Returns 2 or 4. For MINI_BUS and INTELLIGENT_MINI_BUS it returns 2 when
            // isNeedCommonAddress is true, and 4 when it is false or null; any other business type
            // gets 2. For example, MINI_BUS with isNeedCommonAddress false gives 4.
            override fun getFilterRec(): Int {
                return if (sceneParam?.businessType == MainBusinessType.MINI_BUS ||
                    sceneParam?.businessType == MainBusinessType.INTELLIGENT_MINI_BUS
                ) {
                    if (sceneParam?.isNeedCommonAddress == true) {
                        2
                    } else {
                        4
                    }
                } else {
                    2
                }
            }

            override fun getMap(): Map? {
                return mapView
            }

            override fun getMapSdkType(): String {
                return MapUtil.getVendorName(mapView?.mapVendor)
            }

            override fun isVisitorMode(): Boolean {
                return sceneParam?.mapSceneParamListener?.isVisitorMode() ?: false
            }

            override fun isPassengerApp(): Boolean {
                return true
            }

            override fun isRoaming(): Boolean {
                return sceneParam?.isRoaming ?: false
            }

            override fun isDepartureV8(): Boolean {
                return false
            }

            // Only INTELLIGENT_MINI_BUS maps to the intelligent departure type. Every other
            // business type, null included, is treated as MINI_BUS.
            override fun getDepartureType(): DepartureType {
                return if (sceneParam?.businessType == MainBusinessType.INTELLIGENT_MINI_BUS) {
                    DepartureType.INTELLIGENT_MINI_BUS
                } else {
                    DepartureType.MINI_BUS
                }
            }

            override fun getSupportRespectOldMode(): Boolean {
                return sceneParam?.isSupportRespectOldMode ?: false
            }
        }

        val controller = MinibusDepartureController(paramModel)
        // The caller id is read through callerId2, so it follows the business type of sceneParam
        // each time the controller asks.
        controller.setConfigInfoProvider(object : IConfigInfoProvider {
            override fun getCallerId(): String {
                return callerId2
            }

            override fun getPageId(): String {
                return "minibus_home"
            }

            override fun getEntrancePageId(): String {
                return ""
            }
        })
        // Starts with an empty extend param; setBusinessConfig can later replace both the caller
        // id and the extend param on this controller.
        controller.setCallerIdAndExtendParams(callerId2, "")
        val recommendVisable = sceneParam?.pinInfo?.getRecommendVisable() ?: false
        controller.setShowRecommendDeparture(recommendVisable)
        controller.addDepartureAddressChangedListener(this)
        listenStationMarkers(controller)
        departureController = controller
        return true
    }

    /**
     * Acts only for INTELLIGENT_MINI_BUS. There, a tap on a station marker shows a short toast and
     * records a tracking event with value 3, and both click callbacks return false. For other
     * business types no marker listener is set, so calling this on a new controller leaves it
     * without one.
     */
    private fun listenStationMarkers(controller: MinibusDepartureController?) {
        if (MainBusinessType.INTELLIGENT_MINI_BUS == sceneParam?.businessType) {
            controller?.setStationMarkerClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                override fun onMarkerClick(): Boolean {
                    sceneParam?.let { ToastHelper.showShortInfo(it.context, "发单后确认上车站点") }
                    AddressTrack.trackMiniBusConfirmStopBoardCk(3)
                    return false
                }

                override fun onMarkerClick(x: Float, y: Float): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Detaches this listener and stops the old controller before replacing it, so the old instance
     * no longer sends address callbacks here. The replacement is not started; show() or the first
     * map scroll starts it.
     */
    override fun update(param: MainPageSceneParam?) {
        sceneParam = param
        departureController?.removeDepartureAddressChangedListener(this)
        departureController?.stop()
        // These getters are the same as the model built in create(), so a change to one needs the
        // same change in the other.
        val paramModel: IDepartureParamModel = object : IDepartureParamModel {
            override fun getContext(): Context? {
                return sceneParam?.context
            }

            override fun getBizId(): Int {
                return sceneParam?.bizIdGetter?.getBizId() ?: 0
            }

            override fun getAcckey(): String? {
                return sceneParam?.bizIdGetter?.getAcckey()
            }

            override fun getPhone(): String? {
                return sceneParam?.pinInfo?.getPhone()
            }

            override fun getToken(): String? {
                return sceneParam?.pinInfo?.getToken()
            }

            override fun getPassengerId(): String? {
                return sceneParam?.pinInfo?.getPassengerId()
            }

            override fun getDepartureTime(): Long {
                return sceneParam?.pinInfo?.getDepartureTime() ?: 0
            }

            override fun getDestPoi(): RpcPoi? {
                return sceneParam?.odGetter?.getDest()
            }

            override fun getStartPoi(): RpcPoi? {
                return sceneParam?.odGetter?.getStart()
            }

            override fun getFilterRec(): Int {
                return if (sceneParam?.businessType == MainBusinessType.MINI_BUS ||
                    sceneParam?.businessType == MainBusinessType.INTELLIGENT_MINI_BUS
                ) {
                    if (sceneParam?.isNeedCommonAddress == true) {
                        2
                    } else {
                        4
                    }
                } else {
                    2
                }
            }

            override fun getMap(): Map? {
                return mapView
            }

            override fun getMapSdkType(): String {
                return MapUtil.getVendorName(mapView?.mapVendor)
            }

            override fun isVisitorMode(): Boolean {
                return sceneParam?.mapSceneParamListener?.isVisitorMode() ?: false
            }

            override fun isPassengerApp(): Boolean {
                return true
            }

            override fun isRoaming(): Boolean {
                return sceneParam?.isRoaming ?: false
            }

            override fun isDepartureV8(): Boolean {
                return false
            }

            override fun getDepartureType(): DepartureType {
                return if (sceneParam?.businessType == MainBusinessType.INTELLIGENT_MINI_BUS) {
                    DepartureType.INTELLIGENT_MINI_BUS
                } else {
                    DepartureType.MINI_BUS
                }
            }

            override fun getSupportRespectOldMode(): Boolean {
                return sceneParam?.isSupportRespectOldMode ?: false
            }
        }
        // This replacement gets the same setup as the controller built in create(): config
        // provider, address listener, caller id and extend params, recommend flag and station
        // marker listener.
        departureController = MinibusDepartureController(paramModel)
        departureController?.setConfigInfoProvider(object : IConfigInfoProvider {
            override fun getCallerId(): String {
                return callerId2
            }

            override fun getPageId(): String {
                return "minibus_home"
            }

            override fun getEntrancePageId(): String {
                return ""
            }
        })
        departureController?.setCallerIdAndExtendParams(callerId2, "")
        departureController?.setShowRecommendDeparture(sceneParam?.pinInfo?.getRecommendVisable() ?: false)
        departureController?.addDepartureAddressChangedListener(this)
        listenStationMarkers(departureController)
        // Clears any bubble without animation once the new controller is fully wired.
        departureController?.removeDepartureBubble(false)
    }

    /**
     * Sets pinStatus to 2 first, so the setDepartureLocation calls further down move the pin
     * directly instead of being deferred again.
     */
    override fun show() {
        pinStatus = 2
        if (departureController != null) {
            // Starts only a controller that has not started yet, which avoids a second start after
            // the scroll listener or an earlier show(). The header click listener is reapplied
            // right after start, because a controller from update() has not received it.
            if (!departureController!!.isStarted) {
                L.i("MiniBusDeparturePin", "departurepin mPin not started")
                departureController!!.start()
                if (pinHeaderClickListener != null) {
                    departureController!!.setBubbleClick(pinHeaderClickListener!!)
                }
            }
            // Resumes the controller on every show, which undoes the pause from hide().
            departureController!!.resume()
            // Copies the cached fix field by field into the controller's Location type. A missing
            // or non-effective fix is skipped, and no new location request is made at this point.
            val lastKnownLocation = LocationHelper.getInstance(context).lastLocation
            if (lastKnownLocation != null && lastKnownLocation.isEffective) {
                val location = Location()
                location.longitude = lastKnownLocation.longitude
                location.latitude = lastKnownLocation.latitude
                location.accuracy = lastKnownLocation.accuracy
                location.altitude = lastKnownLocation.altitude
                location.time = lastKnownLocation.time
                location.provider = lastKnownLocation.provider
                location.bearing = lastKnownLocation.bearing
                location.speed = lastKnownLocation.speed
                location.coordinateType = lastKnownLocation.coordinateType
                departureController!!.updateCurrentLocation(location)
                // Records the same fix as the departure GPS latlng, using only latitude and
                // longitude.
                MapUtil.setDepartureGpsLatlng(LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude))
            }
            // A pending move takes priority over every scene-based placement. It is replayed with
            // the current padding, and the method returns after clearing it.
            if (pendingMoveTask != null) {
                L.i("MiniBusDeparturePin", "departurepin mPendingMoveTask not null")
                val latLng = pendingMoveTask!!.latLng
                val cotype = pendingMoveTask!!.cotype
                var padding: Padding? = null
                if (sceneParam?.paddingGetter != null) {
                    padding = sceneParam?.paddingGetter?.padding
                }
                if (departureController != null) {
                    // Argument order is latLng, cotype, padding, absorb, needNotify, animate,
                    // zoomLevel. Animate is !isUserSet, so a pending user-set move is replayed
                    // without animation.
                    departureController!!.changeDepartureLocation(
                        latLng,
                        cotype,
                        padding,
                        pendingMoveTask!!.absorb,
                        pendingMoveTask!!.needNotify,
                        !pendingMoveTask!!.isUserSet,
                        pendingMoveTask!!.zoomLevel
                    )
                }
                L.i("MiniBusDeparturePin", "updateAndStartDeparturePin for pendingtask task: $pendingMoveTask")
                pendingMoveTask = null
                return
            }
            // When needResetLocation is true, the else branch runs even when returning from the
            // confirm scene.
            val needResetLocation = sceneParam?.needResetLocation ?: false
            // Returning from MINIBUS_PSG_CONFIRM_SCENE_ID without a reset request reuses the
            // stored departure address as a user-set point with absorb enabled and zoom 17. If the
            // address, its inner address or its base_info is missing, the pin stays where it is.
            if (TextUtils.equals(SceneSwitcher.preSceneId,
                    "MINIBUS_PSG_CONFIRM_SCENE_ID") && !needResetLocation) {
                val departureAddress = DepartureLocationStore.getInstance().departureAddress
                if (departureAddress != null) {
                    val address = departureAddress.address
                    if (address != null) {
                        val baseInfo = address.base_info
                        if (baseInfo != null) {
                            val latLng = LatLng(baseInfo.lat, baseInfo.lng)
                            var padding: Padding? = null
                            if (sceneParam?.paddingGetter != null) {
                                padding = sceneParam?.paddingGetter?.padding
                            }
                            // The map style animation runs only when a padding is available.
                            if (padding != null) {
                                startMapStyleAnimation(padding)
                            }
                            L.i("MiniBusDeparturePin", "show() 继承冒泡页的起点 using latlng: %s", latLng.toString())
                            removeDepartureBubble(false)
                            setDepartureLocation(latLng, true, 17f, true, true, "gcj02")
                        }
                    }
                }
            } else {
                var padding: Padding? = null
                // Resets to the current location unless the previous scene is one of the three
                // listed scenes and DepartureDB says the user set the point. For example, coming
                // from ANYCAR_MAINPAGE_SCENE_V8_ID with isUserSet true reuses the stored address,
                // while the same scene with isUserSet false resets.
                if ((!TextUtils.equals(SceneSwitcher.preSceneId, "ANYCAR_MAINPAGE_SCENE_V6X_ID")
                            && !TextUtils.equals(SceneSwitcher.preSceneId, "ANYCAR_MAINPAGE_SCENE_V8_ID")
                            && !TextUtils.equals(SceneSwitcher.preSceneId, "NO_MAP_MINIBUS_MAIN_SCENE_ID"))
                    || !DepartureDB.getInstance().getIsUserSet()) {
                    if (sceneParam?.paddingGetter != null) {
                        padding = sceneParam?.paddingGetter?.padding
                    }
                    handleResetToCurrentLatLng(padding)
                } else {
                    val departureAddress = DepartureLocationStore.getInstance().departureAddress
                    if (departureAddress != null) {
                        val address = departureAddress.address
                        if (address != null) {
                            val baseInfo = address.base_info
                            if (baseInfo != null) {
                                val latLng = LatLng(baseInfo.lat, baseInfo.lng)
                                L.i("MiniBusDeparturePin", "show() 继承大首页的起点 latLng== $latLng")
                                removeDepartureBubble(false)
                                // Uses the label change_sub_product, the same value that
                                // onDepartureAddressChanged compares against. The move that
                                // follows keeps isUserSet true but turns absorb off.
                                setPinOperation("change_sub_product")
                                setDepartureLocation(latLng, true, 17f, false, true, "gcj02")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes straight to the controller, with cotype moved before latLng in the argument order. It
     * bypasses the pinStatus check and DepartureDB, so the move is neither deferred nor recorded
     * here.
     */
    fun forcePerformTask(
        absorb: Boolean,
        latLng: LatLng,
        level: Float,
        cotype: String?,
        padding: Padding?
    ) {
        if (departureController != null) {
            departureController!!.forcePerformTask(absorb, cotype, latLng, level, padding)
        }
    }

    fun doBestView(padding: Padding) {
        departureController?.doDepartureBestView()
    }

    /**
     * Returns silently when there is no scene context. Without location permission it reports
     * error code 101 with a message to the scene's location listener and stops. Otherwise it
     * starts the style animation if a padding is given and asks for the last effective fix through
     * a callback.
     */
    fun handleResetToCurrentLatLng(padding: Padding?) {
        L.i("MiniBusDeparturePin", "handleResetToCurrentLatLng()")
        val context = sceneParam?.context ?: return

        if (!DepartureUtil.isHasLocationPermission(context)) {
            L.i("MiniBusDeparturePin", "handleResetToCurrentLatLng() not has location permission...")
            if (sceneParam?.locationListener != null) {
                val errCode = 101
                val info = ErrInfo(errCode)
                info.errMsg = "无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。"
                sceneParam!!.locationListener.onStatusChanged(errCode, info)
            }
            return
        } else {
            //有定位权限
            L.i("MiniBusDeparturePin", "handleResetToCurrentLatLng() reset op: back_to_loc")
            if (padding != null) {
                startMapStyleAnimation(padding)
            }

            // The callback may run after this method returns, and it reads sceneParam at that
            // later time.
            LocationUtil.getLastEffectiveLocation(context, object : LocationHelper.LocationListener {
                override fun onLocationChanged(location: DIDILocation?) {
                    // A null or non-effective fix produces the same 101 error report as a missing
                    // permission, and the pin is not moved.
                    if (location == null || !location.isEffective) {
                        L.logWarning("MiniBusDeparturePin", "onLocationUpdate() but lastKnownLocation is null!")
                        val sceneParam = sceneParam
                        if (sceneParam?.locationListener != null) {
                            val errCode = 101
                            val info = ErrInfo(errCode)
                            info.errMsg = "无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。"
                            sceneParam.locationListener.onStatusChanged(errCode, info)
                        }
                        return
                    }

                    //所有cotype下用定位的经纬度
                    val latlngCotype = LatlngCotype()
                    // The fix's latitude and longitude are tagged gcj02, whatever coordinate type
                    // the fix itself reports.
                    latlngCotype.coType = "gcj02"
                    latlngCotype.latLng = LatLng(location.latitude, location.longitude)
                    // back_to_loc is set as the operation before the move. The move then uses
                    // isUserSet false and absorb false, so the six-argument overload animates it
                    // at zoom 17.
                    val operation = "back_to_loc"
                    L.i("MiniBusDeparturePin", "onLocationUpdate() pin_loc using loc: %s", latlngCotype.toString())

                    //removeDepartureBubble
                    removeDepartureBubble(false)
                    //setOperation back_to_loc
                    setPinOperation(operation)
                    //using gcj02
                    setDepartureLocation(latlngCotype.latLng, false, 17f, false, true, latlngCotype.coType)
                    L.i("MiniBusDeparturePin", "onLocationUpdate() reset op:%s center:%s", operation, latlngCotype)
                }

                // Forwards the start of the location request to the scene's listener, if one is
                // set.
                override fun onStart() {
                    if (sceneParam?.locationListener != null) {
                        sceneParam!!.locationListener.onStart()
                    }
                }

                // Logs the error and forwards its code and info unchanged to the scene's location
                // listener.
                override fun onStatusChanged(
                    errNo: Int,
                    errInfo: ErrInfo?
                ) {
                    L.logWarning("MiniBusDeparturePin", "onLocationErr() errNo== $errNo err== ${errInfo?.errMsg}")
                    if (sceneParam?.locationListener != null) {
                        sceneParam!!.locationListener.onStatusChanged(errNo, errInfo)
                    }
                }

                override fun onLocationError(
                    provider: String?,
                    status: Int,
                    extras: String?
                ) {
                }
            })

        }
    }

    /**
     * Pauses rather than stops the controller, so the next show() only resumes it and skips the
     * start branch.
     */
    override fun hide() {
        pinStatus = 1
        if (departureController != null) {
            departureController!!.pause()
        }
        L.i("MiniBusDeparturePin", "hide")
    }

    /**
     * Sets pinStatus to 0, so later setDepartureLocation calls are deferred again until show().
     * The header click listener is dropped, so a later start will not reapply it.
     */
    override fun destroy() {
        pinStatus = 0
        mapView?.removeOnMapGestureListener(mapGestureListener)
        (departureController)?.removeDepartureAddressChangedListener(this)
        (departureController)?.stop()
        pinHeaderClickListener = null
    }

    override fun getStatus(): Int {
        return pinStatus
    }

    fun getPinHeaderClickListener(): View.OnClickListener? {
        return pinHeaderClickListener
    }

    /**
     * Stored so that show() and the scroll listener can reapply it to a controller that starts
     * later. It is also applied at once to the current controller, and null is passed through as
     * well.
     */
    fun setPinHeaderClickListener(pinHeaderClickListener: View.OnClickListener?) {
        this.pinHeaderClickListener = pinHeaderClickListener
        departureController?.setBubbleClick(pinHeaderClickListener)
    }

    /**
     * The operation label is handed to the controller. Callers in this class set it right before a
     * setDepartureLocation call.
     */
    fun setPinOperation(op: String?) {
        L.i("MiniBusDeparturePin", "setPinOperation op:%s", op)
        if (departureController != null) {
            departureController!!.setOperation(op)
        }
    }

    fun setSugRecPoi(poi: RpcPoi?) {
        (departureController)?.setSugRecPoi(poi)
    }

    /**
     * Does nothing when no controller exists yet. A null config restores callerId2 with a null
     * extend param. A controller later built by update() gets callerId2 and an empty extend param,
     * not this config.
     */
    fun setBusinessConfig(config: BusinessConfig?) {
        departureController?.let { controller ->
            if (config != null) {
                controller.setCallerIdAndExtendParams(config.callerId, config.extendParam)
            } else {
                controller.setCallerIdAndExtendParams(callerId2, null)
            }
        }
    }

    /**
     * Derives animate as !isUserSet: user-set points move without animation, and all others
     * animate.
     */
    fun setDepartureLocation(
        latLng: LatLng?, isUserSet: Boolean, zoomLevel: Float?,
        absorb: Boolean, needNotify: Boolean, cotype: String?
    ) {
        setDepartureLocation(latLng, isUserSet, zoomLevel, absorb, needNotify, !isUserSet, cotype)
    }

    /**
     * Writes the target into DepartureDB before anything else, even when the move is deferred, so
     * the stored pin latlng and its timestamp reflect the requested point at once. The same cotype
     * is stored for both the rgeo and the pin coordinates.
     */
    fun setDepartureLocation(
        latLng: LatLng?, isUserSet: Boolean, zoomLevel: Float?,
        absorb: Boolean, needNotify: Boolean, animate: Boolean, cotype: String?
    ) {
        L.i("MiniBusDeparturePin", "setDepartureLocation set loc move to: %s, isUserSet== $isUserSet", latLng?.toString() ?: "no_latlng")
        DepartureDB.reset()
        DepartureDB.getInstance().setIsUserSet(isUserSet)
        DepartureDB.getInstance().setRegoCo(cotype)
        DepartureDB.getInstance().setRgeoLatlng(latLng)
        DepartureDB.getInstance().setAbsorb(absorb)
        DepartureDB.getInstance().setPinCo(cotype)
        DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis())
        // Any status other than 2 defers the move: 0 before the first show or after destroy, 1
        // after hide. The animate argument is not kept, so the replay recomputes it from
        // isUserSet.
        if (pinStatus != 2) {
            pendingMoveTask = PendingMoveTask().also {
                it.latLng = latLng
                it.isUserSet = isUserSet
                it.zoomLevel = zoomLevel
                it.absorb = absorb
                it.needNotify = needNotify
                it.cotype = cotype
            }
            L.i("MiniBusDeparturePin", "setDepartureLocation by pending", pendingMoveTask.toString())
            return
        }
        L.i("MiniBusDeparturePin",
            "latLng" + latLng + "op=" + DepartureLocationStore.getInstance().getOperation())

        // Padding is read at move time from the scene's paddingGetter and is null when there is
        // none.
        if (departureController != null) {
            var padding: Padding? = null
            if (sceneParam?.paddingGetter != null) {
                padding = sceneParam?.paddingGetter?.padding
            }
            departureController!!.changeDepartureLocation(latLng, cotype, padding, absorb, needNotify, animate, zoomLevel)
        }
        L.i("MiniBusDeparturePin", "setDepartureLocation latlng:%s",
            latLng?.toString() ?: "no_latlng")
    }

    fun startMapStyleAnimation(padding: Padding?) {
        if (departureController != null) {
            departureController!!.startMapStyleAnimation(padding)
        }
    }

    /**
     * isScreen becomes true only for 66 or 86; any other value, for example 0, gives false.
     * Nothing happens without a controller.
     */
    fun startMapStyleAnimation(
        time: Long, padding: Padding?, departureAnimationCallback: DepartureAnimationCallback?,
        isScreen: Int
    ) {
        var mIsScreen = false
        mIsScreen = if (isScreen == 66 || isScreen == 86) {
            true
        } else {
            false
        }
        if (departureController != null) {
            departureController!!.startMapStyleAnimation(time, padding, departureAnimationCallback, mIsScreen)
        }
    }

    fun removeDepartureBubble() {
        if (departureController != null) {
            departureController!!.removeDepartureBubble()
        }
    }

    /**
     * isAnimator chooses whether the bubble removal animates; the calls inside this class pass
     * false.
     */
    fun removeDepartureBubble(isAnimator: Boolean) {
        if (departureController != null) {
            departureController!!.removeDepartureBubble(isAnimator)
        }
    }

    /**
     * Returns null when there is no controller yet; otherwise the controller creates the bubble of
     * the requested class.
     */
    fun <T : MiniBusPinBubble> createDepartureBubble(clazz: Class<T>): T? {
        return departureController?.createNewCommonBubble(clazz)
    }

    /**
     * A getter, so it is recomputed from sceneParam on each read. INTELLIGENT_MINI_BUS maps to
     * INTELLIGENT_CALLER_ID, and MINI_BUS, any other type or null maps to MINIBUS_CALLER_ID.
     */
    private val callerId2: String
        get() = when (sceneParam?.businessType) {
            MainBusinessType.MINI_BUS -> {
                MINIBUS_CALLER_ID
            }
            MainBusinessType.INTELLIGENT_MINI_BUS -> {
                INTELLIGENT_CALLER_ID
            }
            else -> {
                MINIBUS_CALLER_ID
            }
        }

    /**
     * Swaps the pin for the green departure drawable; replaceResIdIconView2DeparturePin switches
     * it back.
     */
    fun replaceDeparturePin2ResIdIconView() {
        if (departureController != null) {
            departureController!!.replaceDeparturePin2ResIdIconView(R.drawable.minibus_green_departure_icon)
        }
    }

    fun replaceResIdIconView2DeparturePin() {
        if (departureController != null) {
            departureController!!.replaceResIdIconView2DeparturePin()
        }
    }

    fun changeDeparturePaddingForFoldAdapt(padding: Padding?) {
        departureController?.changeDeparturePaddingForFoldAdapt(padding)
    }

    /**
     * Stops the controller without changing pinStatus, unlike hide(), which only pauses and sets
     * the status to 1. The next show() therefore takes the start branch if isStarted reports
     * false.
     */
    fun hideDeparture() {
        if (departureController != null) {
            departureController!!.stop()
        }
        L.i("MiniBusDeparturePin", "hideDeparture")
    }

    /**
     * Notifies the registered listeners first, then the scene's city listener if one is set.
     */
    override fun onDepartureCityChanged(departureAddress: DepartureAddress?) {
        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (listener in departureListeners) {
                listener.onDepartureCityChanged(departureAddress)
            }
        }

        if (sceneParam != null && sceneParam!!.mDepartureCityChangedListener != null) {
            L.i("MiniBusDeparturePin", "onDepartureCityChanged" + departureAddress?.address)
            sceneParam!!.mDepartureCityChangedListener.onDepartureCityChanged(departureAddress)
        }
    }

    /**
     * Removes the current bubble before telling the listeners which point is loading and with
     * which cotype.
     */
    override fun onDepartureLoading(latLng: LatLng?, cotype: String?) {
        L.i("departurepin", "onDepartureLoading: %s", latLng?.toString() ?: "no_pinlocation")
        departureController?.removeDepartureBubble()
        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (listener in departureListeners) {
                listener.onDepartureLoading(latLng, cotype)
            }
        }
    }

    /**
     * A drag marks the departure as user-set in DepartureDB. show() later checks that flag when it
     * returns from one of the listed main scenes.
     */
    override fun onStartDragging() {
        DepartureDB.getInstance().setIsUserSet(true)
        departureController?.removeDepartureBubble()
        L.i("MiniBusDeparturePin", "onStartDragging")
        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (listener in departureListeners) {
                listener.onStartDragging()
            }
        }
    }

    /**
     * add and remove lock this list. Null is ignored by add, and duplicates are kept, so a
     * listener added twice is notified twice.
     */
    private val departureListeners = ArrayList<IDepartureChangeListener>()

    fun addDepartureListener(listener: IDepartureChangeListener?) {
        if (listener == null) {
            return
        }
        synchronized(departureListeners) {
            departureListeners.add(listener)
            L.i("MiniBusDeparturePin", "addDepartureListener $listener")
        }
    }

    fun removeDepartureListener(listener: IDepartureChangeListener?) {
        synchronized(departureListeners) {
            departureListeners.remove(listener)
            L.i("MiniBusDeparturePin", "removeDepartureListener $listener")
        }
    }

    private val mapGestureListener: MapGestureListener = MapGestureListener()

    /**
     * Every callback returns false; only onScroll and onMapStable change anything.
     */
    private inner class MapGestureListener : Map.OnMapGestureListener {
        // Set by the first onScroll and cleared by onMapStable, so the start check runs once per
        // gesture rather than on every scroll event.
        private var scrolling = false
        override fun onScroll(x: Float, y: Float): Boolean {
            if (!scrolling) {
                val controller = departureController
                // A started controller is left alone. An unstarted one is started on the main
                // thread, with the stored header click listener reapplied.
                if (controller != null && !controller.isStarted) {
                    // Start the pin on the main thread once the user begins scrolling
                    Handler(Looper.getMainLooper()).post {
                        controller.start()
                        pinHeaderClickListener?.let { controller.setBubbleClick(it) }
                    }
                }
                scrolling = true
            }
            return false
        }

        override fun onMapStable() {
            scrolling = false
        }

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

        override fun onFling(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }
    }

    /**
     * Copies base_info into DepartureDB before notifying listeners, so a listener that reads
     * DepartureDB sees the new point. A null address or base_info skips the copy, but the
     * listeners are still notified.
     */
    override fun onDepartureAddressChanged(departureAddress: DepartureAddress?) {
        departureAddress?.address?.base_info?.let { rpcPoiBaseInfo ->
            val latlng = LatLng(
                rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng
            )
            // For change_sub_product the latlng is stored without a timestamp; every other
            // operation also stores the current time.
            if (TextUtils.equals(departureAddress.operation, "change_sub_product")) {
                DepartureDB.getInstance().setPinLatLng(latlng)
            } else {
                DepartureDB.getInstance().setPinLatLng(latlng, System.currentTimeMillis())
            }
            DepartureDB.getInstance().setCityId(rpcPoiBaseInfo.city_id)
            DepartureDB.getInstance().setPinCo(rpcPoiBaseInfo.coordinate_type)
            // Absorb is true only when is_recommend_absorb equals 1; 0 or any other value stores
            // false.
            DepartureDB.getInstance().setAbsorb(rpcPoiBaseInfo.is_recommend_absorb == 1)
        }

        if (!CollectionUtil.isEmpty(departureListeners)) {
            for (listener in departureListeners) {
                listener.onDepartureAddressChanged(departureAddress)
            }
        }
    }

    /**
     * A null latLng returns before the bubble is removed. Otherwise it builds a placeholder
     * departure at the failed point, titled with the current-location string, with poi id
     * rgeo_default and gcj02 coordinates, and hands it to the listeners.
     */
    override fun onFetchAddressFailed(latLng: LatLng?) {
        L.i("MiniBusDeparturePin", "onFetchAddressFailed latLng:$latLng")
        if (latLng == null) {
            return
        }

        departureController?.removeDepartureBubble()

        val title = context?.resources?.getString(R.string.mfv_current_location)
        val rpcAddress = Address()
        rpcAddress.displayName = title
        rpcAddress.address = title
        rpcAddress.fullName = title
        rpcAddress.uid = "rgeo_default"
        rpcAddress.srcTag = "android_default"
        rpcAddress.latitude = latLng.latitude
        rpcAddress.longitude = latLng.longitude
        rpcAddress.language = LocaleCodeHolder.getInstance().getCurrentLang()
        val rpcPoiBaseInfo = RpcPoiBaseInfo()
        rpcPoiBaseInfo.poi_id = "rgeo_default"
        rpcPoiBaseInfo.srctag = "android_default"
        rpcPoiBaseInfo.displayname = title
        rpcPoiBaseInfo.coordinate_type = "gcj02"
        rpcPoiBaseInfo.is_recommend_absorb = 0
        rpcPoiBaseInfo.lat = latLng.latitude
        rpcPoiBaseInfo.lng = latLng.longitude

        // The placeholder RpcPoi is built only when there are listeners. Its start bubble top
        // carries the same title, and the DepartureAddress is created with false and the title.
        if (!CollectionUtil.isEmpty(departureListeners)) {
            val rpcPoi = RpcPoi()
            val poiRpcPoiBaseInfo = RpcPoiBaseInfo()
            poiRpcPoiBaseInfo.poi_id = "rgeo_default"
            poiRpcPoiBaseInfo.srctag = "android_default"
            poiRpcPoiBaseInfo.displayname = title
            poiRpcPoiBaseInfo.address = title
            poiRpcPoiBaseInfo.addressAll = title
            poiRpcPoiBaseInfo.coordinate_type = "gcj02"
            poiRpcPoiBaseInfo.is_recommend_absorb = 0
            poiRpcPoiBaseInfo.lat = latLng.latitude
            poiRpcPoiBaseInfo.lng = latLng.longitude
            rpcAddress.language = LocaleCodeHolder.getInstance().getCurrentLang()
            rpcPoi.base_info = poiRpcPoiBaseInfo
            rpcPoi.extend_info = RpcPoiExtendInfo()
            rpcPoi.extend_info.startBubbleInfo = StartBubbleInfo()
            rpcPoi.extend_info.startBubbleInfo.bubbleTop = ContentAndColor()
            rpcPoi.extend_info.startBubbleInfo.bubbleTop.content = title
            rpcPoi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF"
            val departureAddress =
                DepartureAddress(rpcPoi, false, title)

            for (listener in departureListeners) {
                listener.onFetchAddressFailed(departureAddress)
            }
        }
    }

    /**
     * callerId2 chooses between these two ids, and setBusinessConfig falls back to callerId2 when
     * no config is given.
     */
    companion object {
        const val MINIBUS_CALLER_ID = "minibus"
        const val INTELLIGENT_CALLER_ID = "intelligent_minibus"
    }
}
