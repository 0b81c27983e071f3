/*
 * Drives the mini-bus passenger home map. enter() starts location updates, creates the departure
 * pin, registers a local broadcast receiver for address and city picks, shows nearby cars and
 * switches the map style, and leave() undoes these steps. The pin reports address changes through
 * departureChangeListener, which rebuilds the pin bubble for the station scene and moves the car
 * sliding to the new point. That point is kept in lastRenderLatLng, so resume and interval changes
 * can redraw the cars there. Pickers are launched with addressSelectType saved, and
 * addressReceiver uses that type to decide what to do with the result. Many entry points return
 * early while isSceneValid is false, which is before enter() finishes or after leave().
 */
package com.didi.map.flow.scene.minibus

import com.didi.map.element.utils.MapElementCommonUtil
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.util.ZIndexUtil
import com.didi.loc.business.LocationHelper
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.carroute.MiniBusDeparturePin
import com.didi.map.flow.component.departure.DepartureDB
import com.didi.map.flow.component.departure.DeparturePin
import com.didi.map.flow.component.departure.IDepartureCardListener
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.component.departure.LocalPoiStore
import com.didi.map.flow.component.sliding.CarSliding
import com.didi.map.flow.component.sliding.CarSlidingParam
import com.didi.map.flow.model.BusinessConfig
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.mainpage.IMainPageSceneController
import com.didi.map.flow.scene.mainpage.MainPageControllerImpl
import com.didi.map.flow.scene.mainpage.MainPageSceneParam
import com.didi.map.flow.scene.mainpage.car.track.ErrorType
import com.didi.map.flow.utils.DepartureAddressConverter
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.LocationUtil
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.IDidiAddressApi
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.address.AddressResult
import com.sdk.address.address.MiniBusType
import com.sdk.poibase.AddressParam
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.poi.FenceInfo
import com.sdk.poibase.model.poi.StationFencePoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager

/**
 * MainPageControllerImpl supplies the controller calls and IScene supplies the
 * enter/leave/pause/resume lifecycle; many controller overrides here are empty or return null or
 * false.
 */
class MiniBusPsgMainScene(val sceneParam: MainPageSceneParam?, private val mapView: MapView?, private val componentManager: ComponentManager?) : MainPageControllerImpl(), IScene {
    /**
     * Built once from sceneParam's context at construction; used by the destination-confirm and
     * poi-select launchers.
     */
    private val didiAddressApi: IDidiAddressApi = DidiAddressApiFactory.createDidiAddress(sceneParam?.context)
    private val paddingGetter: IPaddingGetter? = this.sceneParam?.paddingGetter
    /**
     * Holds the style read in enter() so that leave() can put it back; it falls back to 3 when the
     * map is null.
     */
    private var originalMapStyle = 3

    private var carSliding: CarSliding? = null
    /**
     * Public so ResetToLocationListener can move it; assigned only in enter() when the pin is
     * visible, and every use goes through a safe call, so a null pin turns those calls into
     * no-ops.
     */
    var departurePin: MiniBusDeparturePin? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var isSceneValid = false
    /**
     * Forwards each callback unchanged to sceneParam.locationListener; leave() sets it to null
     * after stopping it.
     */
    private var locationListener: LocationHelper.LocationListener? = object : LocationHelper.LocationListener {
        override fun onLocating() {
            sceneParam?.locationListener?.onLocating()
        }

        override fun onLocationErr(errNo: Int, errInfo: ErrInfo?) {
            L.i("MiniBusPsgMainScene", "onLocationErr--$errInfo")
            sceneParam?.locationListener?.onLocationErr(errNo, errInfo)
        }

        override fun onLocationError(name: String?, status: Int, desc: String?) {
            sceneParam?.locationListener?.onLocationError(name, status, desc)
        }

        override fun onLocationUpdate(didiLocation: DIDILocation?) {
            sceneParam?.locationListener?.onLocationUpdate(didiLocation)
        }
    }

    /**
     * Saved by launchPoiSelector and passed to sendHistory when an address of select type 2 comes
     * back.
     */
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private val poiBaseApi: IPoiBaseApi?

    private val addressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if ("sdk_address_minibus_selected_action" == intent.action) {
                    onAddressSelected(intent)
                }
                if ("sdk_address_city_selected_action" == intent.action) {
                    onCitySelected(intent)
                }
            }
        }
    }

    /**
     * onResume shows the pin again only when an onPause has set this flag.
     */
    private var isPaused = false
    private var selectedBaseInfo: RpcPoiBaseInfo? = null
    /**
     * Set from the param's addressType in launchPoiSelector; onAddressSelected moves the pin for 1
     * and records history for 2, then resets the value to 0 so a later broadcast is not handled as
     * the same pick.
     */
    private var addressSelectType = 0
    /**
     * Every gesture callback returns false, so the listener consumes no gesture.
     */
    private val mapGestureListener = object : Map.OnMapGestureListener {
        // sentinel value: no zoom level recorded yet
        private var lastZoom = 1061109567.0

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
            return false
        }

        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }

        // The first stable event only records the zoom; for example, with the sentinel still in
        // place a zoom of 16 is stored, and a later stable zoom of 17 calls onMapZoomChanged(16,
        // 17).
        override fun onMapStable() {
            val zoom = mapView?.map?.cameraPosition?.zoom
            if (zoom != null) {
                if (lastZoom != 1061109567.0 && zoom != lastZoom) {
                    onMapZoomChanged(lastZoom, zoom)
                }
                lastZoom = zoom
            }
        }
    }

    init {
        poiBaseApi = PoiBaseApiFactory.createDidiApi(sceneParam?.context)
    }

    private fun onMapZoomChanged(oldZoom: Double, newZoom: Double) {

    }

    /**
     * Used for every pin move in this scene, and written into sceneParam.zoomLevel in enter()
     * before the pin is created.
     */
    val defaultZoomLevel: Float get() = 17.0f
    /**
     * Starts at -1, which normalizeSlidingInterval can never return (its results are always above
     * 1000), so the first updateCarSlidingInterval call always rebuilds the cars.
     */
    private var slidingInterval = -1
    private var lastRenderLatLng: LatLng? = null
    /**
     * Ignores a null address or a null inner address, and returns when mapView has no context;
     * otherwise converts to the older DepartureAddress model before rendering.
     */
    private fun departureAddressChanged(departureAddress: DepartureAddress?) {
        if (departureAddress == null || departureAddress.address == null) {
            return
        }
        System.currentTimeMillis()
        val context = mapView?.context ?: return
        val oldDepartureAddress: com.didi.map.model.DepartureAddress = DepartureAddressConverter.convertToOldDepartureAddress(context, departureAddress)
        renderDepartureAddress(oldDepartureAddress)
    }

    /**
     * Skips a point whose latitude or longitude is exactly 0.0, for example (0.0, 116.4), and does
     * nothing while carSliding is null; in those cases lastRenderLatLng keeps its previous value.
     */
    fun renderDepartureAddress(oldDepartureAddress: com.didi.map.model.DepartureAddress) {
        val address = oldDepartureAddress.address
        if (address.latitude != 0.0 && address.longitude != 0.0 && carSliding != null) {
            val latLng = LatLng(address.latitude, address.longitude)
            lastRenderLatLng = latLng
            carSliding?.updateLocation(latLng)
        }
    }

    /**
     * Expects an AddressResult under "minibus_address". The city id and the local poi are stored
     * for any select type; only then does the saved addressSelectType choose between moving the
     * pin and sending history.
     */
    private fun onAddressSelected(intent: Intent) {
        val minibusResult = intent.getSerializableExtra("minibus_address") as? AddressResult
        L.i("MiniBusPsgMainScene", "onAddressSelected minibusResult:$minibusResult")
        val address = minibusResult?.address
        if (address == null) {
            L.i("MiniBusPsgMainScene", "minibusResult address is null")
            return
        }
        val cityId = address.base_info.city_id
        DepartureDB.getInstance().cityId = cityId
        val latLng = LatLng(address.base_info.lat, address.base_info.lng)
        LocalPoiStore.saveLocalPoi(cityId, latLng, LatlngUtil.getLastLatLng(mapView?.context))
        if (addressSelectType == 1 && departurePin != null) {
            selectedBaseInfo = address.base_info
            // A missing or non-Boolean "rec" extra counts as false, giving "sug_poi".
            val isRecPoi = intent.getSerializableExtra("rec") as? Boolean == true
            val op = if (isRecPoi) "rec_poi" else "sug_poi"
            departurePin?.setPinOperation(op)
            departurePin?.setSugRecPoi(address)
            departurePin?.setDepartureLocation(LatLng(address.base_info.lat, address.base_info.lng), true, defaultZoomLevel, false, true, selectedBaseInfo?.coordinate_type)
            L.i("MiniBusPsgMainScene", "receive minibus address change op:%s address:%s", op, selectedBaseInfo?.toString() ?: "no_address")
        }
        //添加到最近地址
        if (addressSelectType == 2) {
            poiBaseApi?.sendHistory(poiSelectParam, address, null)
        }
        addressSelectType = 0
    }

    /**
     * Returns early when the picked city equals the city id already in DepartureDB. A null RpcCity
     * skips that check, leaves latLng null and still reaches the pin move with the vendor-default
     * coordinate type.
     */
    private fun onCitySelected(intent: Intent) {
        val rpcCity = intent.getSerializableExtra("city") as? RpcCity
        rpcCity?.let {
            val cityId = DepartureDB.getInstance().cityId
            val city = it.cityId
            if (cityId == city) {
                L.i("MiniBusPsgMainScene", "The same city id: %s", city)
                return
            }
        }

        var latLng: LatLng? = null
        val context = mapView?.context
        var coordinateType: String? = ""
        val city = rpcCity?.toString() ?: ""
        // When the picked city is the one LocalPoiStore saved a point for, the device's last
        // location is preferred, with coordinateType 0 mapped to wgs84 and any other value to
        // gcj02; without a last location, the stored point and the city's coordinate type are used
        // instead.
        if (rpcCity?.cityId == LocalPoiStore.poiId && LocalPoiStore.poiLatLng != null && rpcCity?.cityId != -1) {
            val location = LocationHelper.getInstance(context).lastLocation
            if (location != null) {
                latLng = LatLng(location.latitude, location.longitude)
                coordinateType = if (location.coordinateType == 0) "wgs84" else "gcj02"
            } else {
                latLng = LocalPoiStore.poiLatLng
                coordinateType = rpcCity?.coordinate_type
            }
        } else if (rpcCity != null) {
            latLng = LatLng(rpcCity!!.lat, rpcCity!!.lng)
            coordinateType = rpcCity?.coordinate_type
        }
        // Covers both null and empty; for example, a city with no coordinate type on a Google map
        // gets "wgs84".
        if (TextUtils.isEmpty(coordinateType)) {
            coordinateType = if (mapView?.mapVendor === MapVendor.GOOGLE) {
                "wgs84"
            } else {
                //否则默认国测局
                "gcj02"
            }
        }
        if (departurePin != null) {
            val op = "change_city"
            departurePin?.setPinOperation(op)
            departurePin?.setDepartureLocation(latLng, true, defaultZoomLevel, true, true, coordinateType)
            L.i("MiniBusPsgMainScene", "receive city change op:%s city:%s", op, city)
        }
    }

    /**
     * Added to the pin in enter(), then removed and set to null in leave(). Each callback first
     * forwards to sceneParam.departurechange, so the host hears about a change even when the
     * bubble falls back to the error state.
     */
    private var departureChangeListener: IDepartureChangeListener? = object : IDepartureChangeListener {
        override fun onDepartureAddressChanged(address: DepartureAddress?) {
            L.i("MiniBusPsgMainScene", "onDepartureAddressChanged $address")
            sceneParam?.departurechange?.onDepartureAddressChanged(address)
            val miniBusStationInfo = address?.miniBusStationInfo
            val miniBusCardInfo = address?.miniBusCardInfo
            // Without station info only the error bubble is shown, and departureAddressChanged is
            // not reached, so the cars stay where they were.
            if (miniBusStationInfo == null) {
                showErrorBubble("onDepartureAddressChanged")
                return
            }
            L.i("MiniBusPsgMainScene", "onDepartureAddressChanged miniBusStationInfo:$miniBusStationInfo")
            val bubble = departurePin?.createDepartureBubble(MiniBusPinBubble::class.java)
            // Only scene 1 with at least one station gets a translucent, blurred bubble; for
            // example, scene 1 with 3 stations gives 0.9 and 5.0, while scene 1 with an empty or
            // null list gives 1.0 and 0.0.
            bubble?.bubbleShowAlpha = if (miniBusStationInfo.stationScene == 1) (if ((miniBusStationInfo.stations?.size ?: 0) > 0) 0.9f else 1.0f) else 1.0f
            bubble?.bubbleBlurRadius = if (miniBusStationInfo.stationScene == 1) (if ((miniBusStationInfo.stations?.size ?: 0) > 0) 5.0f else 0.0f) else 0.0f
            if (bubble != null) {
                // Intelligent mini-bus raises the tips limit to 10; otherwise the bubble keeps its
                // own value.
                bubble.tipsMaxCnt = if (isIntelligentMiniBus) {
                    10
                } else {
                    bubble.tipsMaxCnt
                }
            }
            val stationScene = miniBusStationInfo.stationScene
            // A null businessType is treated as MINI_BUS, so the intelligent images need the type
            // set explicitly.
            val businessType = sceneParam?.businessType ?: MainBusinessType.MINI_BUS
            // Scene 2 means no station in the zone, 3 not open, 1 or 4 the get-on zone, and 5
            // station far away; any other value, including 0, falls to the network-exception
            // image.
            val imgRes = when {
                stationScene == 2 -> R.drawable.minibus_zone_no_station
                stationScene == 3 -> if (businessType == MainBusinessType.INTELLIGENT_MINI_BUS) {
                    R.drawable.intelligent_minibus_location_no_open
                } else {
                    R.drawable.minibus_location_no_open
                }
                stationScene == 1 || stationScene == 4 -> if (businessType == MainBusinessType.INTELLIGENT_MINI_BUS) {
                    R.drawable.intelligent_minibus_get_on_zone
                } else {
                    R.drawable.minibus_get_on_zone
                }
                stationScene == 5 -> R.drawable.minibus_station_far_away
                else -> R.drawable.minibus_network_exception
            }
            // Only scene 1 on intelligent mini-bus swaps the pin for the resource icon view; every
            // other case restores the standard pin, so a swap never outlives the change that
            // caused it.
            if (miniBusStationInfo.stationScene == 1 && sceneParam?.businessType == MainBusinessType.INTELLIGENT_MINI_BUS) {
                departurePin?.replaceDeparturePin2ResIdIconView()
            } else {
                departurePin?.replaceResIdIconView2DeparturePin()
            }
            bubble?.setTitleImageRes(imgRes)
            if (miniBusStationInfo.stationScene == 1 && !isIntelligentMiniBus) {
                bubble?.setLeftIconRes(R.drawable.minibus_geton_sign)
            }
            // Tips text and color both come from bubbleTop, and both become null when either the
            // card info or bubbleTop is missing.
            bubble?.setTipsText(if (miniBusCardInfo != null && miniBusCardInfo.bubbleTop != null) {
                miniBusCardInfo.bubbleTop.content
            } else {
                null
            })
            bubble?.setTipsTextColor(if (miniBusCardInfo != null && miniBusCardInfo.bubbleTop != null) miniBusCardInfo.bubbleTop.contentColor else null)
            // Rebuilt on every change, so the tips open the url of the current card info.
            bubble?.setTipsClickListener { v ->
                MapElementCommonUtil.startWebActivity(v, miniBusCardInfo?.bubbleTop?.url)
            }
            // The arrow is added only for scenes 2, 3 and 5.
            if (bubble != null && (miniBusStationInfo.stationScene == 2 || miniBusStationInfo.stationScene == 5 || miniBusStationInfo.stationScene == 3)) {
                bubble.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
            }
            bubble?.show()
            // Moves the cars only after the bubble is shown, and only on this success path.
            departureAddressChanged(address)
        }

        override fun onStartDragging() {
            L.i("MiniBusPsgMainScene", "onStartDragging")
            sceneParam?.departurechange?.onStartDragging()
        }

        // Still forwards the address to the car sliding, where a zero coordinate is skipped, and
        // then replaces the bubble with the error bubble.
        override fun onFetchAddressFailed(address: DepartureAddress?) {
            var old: RpcPoiBaseInfo? = RpcPoiBaseInfo()
            old?.poi_id = "rgeo_default"
            old?.srctag = "android_default"
            old?.coordinate_type = "gcj02"
            old?.is_recommend_absorb = 0
            sceneParam?.context?.let {
                renderDepartureAddress(DepartureAddressConverter.convertToOldDepartureAddress(it, address))
            }
            sceneParam?.departurechange?.onFetchAddressFailed(address)
            showErrorBubble("onFetchAddressFailed")
            L.i("MiniBusPsgMainScene", "onPinFetchPoiFailed fetch_fail address:%s", old?.toString() ?: "no_address")

            old = null
            // Leaves selectedBaseInfo null after any failed fetch.
            selectedBaseInfo = old
        }

        override fun onDepartureLoading(pinLocation: LatLng?, coType: String?) {
            L.i("MiniBusPsgMainScene", "onDepartureLoading pinLocation:%s", if (pinLocation == null) "no_latlng" else pinLocation.toString() + "")
            sceneParam?.departurechange?.onDepartureLoading(pinLocation, coType)
        }

        override fun onDepartureCityChanged(address: DepartureAddress?) {
            sceneParam?.departurechange?.onDepartureCityChanged(address)
            L.i("MiniBusPsgMainScene", "onDepartureCityChanged citychange")
        }

        // Read on every use, so it follows the current businessType in sceneParam.
        val isIntelligentMiniBus: Boolean
            get() = MainBusinessType.INTELLIGENT_MINI_BUS == sceneParam?.businessType
    }

    /**
     * Restores the standard pin icon and shows a bubble with only the network-exception title,
     * with no tips, arrow or left icon.
     */
    private fun showErrorBubble(from: String) {
        L.i("MiniBusPsgMainScene", "show mini bus error bubble, from $from")
        departurePin?.replaceResIdIconView2DeparturePin()
        val bubble = departurePin?.createDepartureBubble(MiniBusPinBubble::class.java)
        bubble?.setTitleImageRes(R.drawable.minibus_network_exception)
        bubble?.show()
    }

    /**
     * Forwards the param to the pin and rebuilds the cars with the normalized interval, redrawing
     * them at lastRenderLatLng.
     */
    override fun update(param: MainPageSceneParam?) {
        departurePin?.update(param)
        showCarSliding(normalizeSlidingInterval(param?.slidingInterval), true)
    }

    override fun getID(): String {
        return "MINIBUS_PSG_MAIN_SCENE_ID"
    }

    /**
     * The order matters: location and net settings come first, then the pin, receiver and cars,
     * and only at the end is isSceneValid set, so guarded calls made during enter() return early.
     */
    override fun enter() {
        val context = mapView?.context
        LocationHelper.getInstance(context).startLocation(locationListener)
        if (sceneParam != null && sceneParam.context != null) {
            PoiBaseLog.i("MiniBusPsgMainScene", "NetUnion: true")
            DIDILocationManager.getInstance(sceneParam.context).setBusinessNetUnion(true)
            // Without a bizIdGetter the product id falls back to the fixed "260".
            if (sceneParam.bizIdGetter != null) {
                PoiBaseLog.i("MiniBusPsgMainScene", "NetUnion: productId: " + sceneParam.bizIdGetter!!.bizId)
                DIDILocationManager.getInstance(sceneParam.context).setProductId(sceneParam.bizIdGetter!!.bizId.toString())
            } else {
                PoiBaseLog.i("MiniBusPsgMainScene", "NetUnion: productId: " + 260)
                DIDILocationManager.getInstance(sceneParam.context).setProductId("260")
            }
        }
        componentManager?.filterComponentsWhenSceneChanged(null, null)
        PoiBaseLog.i(
            "MiniBusPsgMainScene",
            "enter productid:" + (if (sceneParam?.bizIdGetter == null) "no_biz" else sceneParam.bizIdGetter!!.bizId) + ",type:" + sceneParam?.businessType
        )
        mapView?.getMapAsync { }
        val pinInfo = sceneParam?.pinInfo
        // The mini-bus pin is built only when pinInfo says the pin is visible; otherwise any
        // standard departure pin component is destroyed, and departurePin keeps its previous
        // value.
        if (sceneParam != null && null != pinInfo && pinInfo.pinVisable) {
            // Set before the component is created, so the pin is built with zoom level 17.
            sceneParam.zoomLevel = defaultZoomLevel
            val pin = componentManager?.createMiniBusDeparturePinComponent(mapView?.context, mapView?.map, sceneParam)
            pin?.setBusinessConfig(sceneParam.config)
            // Removing before adding keeps the listener from being registered twice if the
            // component already holds it.
            pin?.removeDepartureListener(departureChangeListener)

            pin?.isCancelLocationRequest = sceneParam.cancelLocationRequest
            if (sceneParam.cancelLocationRequest) {
                L.i("MapFlowView", "MainPageScene--enter--param?.isCancelLocationRequest" + sceneParam.cancelLocationRequest)
            }
            L.i("MiniBusPsgMainScene", "enter remove pinlistener")
            pin?.addDepartureListener(departureChangeListener)
            L.i("MiniBusPsgMainScene", "enter add pinlistener")
            // A null paddingGetter passes null padding to the animation.
            pin?.startMapStyleAnimation(if (sceneParam.paddingGetter == null) null else sceneParam.paddingGetter.padding)
            departurePin = pin
            pin?.show()
        } else {
            val departureComponent = componentManager?.getComponentByID("DEPARTURE_ID")
            val standardPin: DeparturePin? = departureComponent as? DeparturePin
            standardPin?.destroy()
        }
        // The filter holds the mini-bus selection and city selection actions.
        val intentFilter = IntentFilter()
        intentFilter.addAction("sdk_address_minibus_selected_action")
        intentFilter.addAction("sdk_address_city_selected_action")
        // Without a context nothing is registered, and leave()'s unregister call goes through a
        // null manager.
        sceneParam?.context?.run {
            localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager?.registerReceiver(addressReceiver, intentFilter)
        }
        // No render is requested here, because lastRenderLatLng may still be null before any
        // address arrives.
        showCarSliding(normalizeSlidingInterval(sceneParam?.slidingInterval), false)
        isSceneValid = true
        Pair(sceneParam?.context, mapView?.map)
        // Makes the my-location markers visible and lifts each one to z-index 552; leave() gives
        // marker i the value of ZIndexUtil.getZIndex(i + 1).
        com.didi.sdk.map.LocationHelper.getInstance().getLocation().setLocationMarkerVisible(true)
        com.didi.sdk.map.LocationHelper.getInstance()?.getLocation()?.myLocationMarker?.forEachIndexed { index, item ->
            item.zIndex = 552
        }
        // The current style must be read before it is overwritten, or leave() would restore 3
        // instead.
        originalMapStyle = mapView?.map?.mapStyle ?: 3
        mapView?.map?.mapStyle = 3
    }

    /**
     * Undoes enter(): it restores marker z-indexes, detaches the listeners and the receiver, stops
     * location, destroys the cars, and restores the map style last.
     */
    override fun leave() {
        com.didi.sdk.map.LocationHelper.getInstance()?.getLocation()?.myLocationMarker?.forEachIndexed { index, item ->
            item.zIndex = ZIndexUtil.getZIndex(index + 1)
        }

        isSceneValid = false
        L.i("MiniBusPsgMainScene", "leave")
        mapView?.map?.removeOnMapGestureListener(mapGestureListener)
        departurePin?.removeDepartureListener(departureChangeListener)
        localBroadcastManager?.unregisterReceiver(addressReceiver)
        // The null check keeps a second leave() from calling stopLocation with a listener that is
        // already null.
        if (locationListener != null) {
            LocationHelper.getInstance(mapView?.context).stopLocation(locationListener)
        }
        if (carSliding != null) {
            carSliding?.destroy()
            carSliding = null
        }
        departureChangeListener = null
        locationListener = null
        mapView?.map?.mapStyle = originalMapStyle
    }

    /**
     * Does nothing before enter() or after leave(); otherwise it stops location and hides the pin
     * and the cars.
     */
    override fun onPause() {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        L.i("MiniBusPsgMainScene", "onPause")
        LocationHelper.getInstance(mapView?.context).stopLocation(locationListener)
        isPaused = true
        departurePin?.hide()
        carSliding?.hide()
    }

    /**
     * Restarts location and redraws the cars at the last rendered point; the pin is shown only if
     * a pause hid it.
     */
    override fun onResume() {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        L.i("MiniBusPsgMainScene", "onResume")
        LocationHelper.getInstance(mapView?.context).startLocation(locationListener)
        if (isPaused) {
            departurePin?.show()
        }
        carSliding?.show()
        carSliding?.updateLocation(lastRenderLatLng)
    }

    override fun <T : DepartureBubble?> createBubble(clazz: Class<*>?): T? {
        return null
    }

    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        launchPoiSelector(requestCode, param, fragment)
    }

    override fun selectAllPoi(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        launchPoiSelector(requestCode, param, activity)
    }

    /**
     * Does nothing unless both the caller and the param are non-null. The select type and param
     * are stored before launching, so addressReceiver can handle the returning pick. A caller that
     * is neither an Activity nor a Fragment still updates both fields but launches nothing.
     */
    fun launchPoiSelector(requestCode: Int, poiSelectParam: PoiSelectParam<*, *>?, obj: Any?) {
        if (obj != null && null != poiSelectParam) {
            val addressType = poiSelectParam.addressType
            addressSelectType = addressType
            this.poiSelectParam = poiSelectParam
            if (obj is Activity) {
                poiSelectParam.callerId = callerId
                // The receiver registered in enter() listens for the selection broadcasts that
                // this flag asks for.
                poiSelectParam.isSendLocalBroadcast = true
                poiSelectParam.isDispalyDestinationMapEntranceV6 = false
                poiSelectParam.isDisplayDepartureMapEntranceV8 = false
                startPoiSelector(obj as Activity?, poiSelectParam, requestCode)
            }
            if (obj is Fragment) {
                poiSelectParam.callerId = callerId
                poiSelectParam.isSendLocalBroadcast = true
                poiSelectParam.isDispalyDestinationMapEntranceV6 = false
                poiSelectParam.isDisplayDepartureMapEntranceV8 = false
                startPoiSelector(obj as Fragment?, poiSelectParam, requestCode)
            }
        }
    }

    /**
     * Returns early unless the scene is valid, and tags the request with the homepage entrance,
     * local broadcast and the business callerId before opening destination confirm.
     */
    override fun startDestinationConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene startDestinationConfirm based act")
        param?.entrancePageId = "homepage"
        param?.isSendLocalBroadcast = true
        param?.callerId = callerId
        val miniBusType = getMiniBusType()
        didiAddressApi.selectMiniBusDestinationConfirm(activity, param, requestCode, "sug_map_choose_t", true, miniBusType)
    }

    /**
     * "intelligent_minibus" for intelligent mini-bus, and "minibus" otherwise, including a null
     * sceneParam.
     */
    val callerId: String
        get() = if (sceneParam?.businessType === MainBusinessType.INTELLIGENT_MINI_BUS) "intelligent_minibus" else "minibus"

    @MiniBusType
    fun getMiniBusType(): Int {
        // 1 for intelligent mini-bus and 0 otherwise, matching the callerId split.
        return if (sceneParam?.businessType === MainBusinessType.INTELLIGENT_MINI_BUS) 1 else 0
    }

    override fun startDestinationConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene startDestinationConfirm based frg")
        param?.entrancePageId = "homepage"
        param?.isSendLocalBroadcast = true
        param?.callerId = callerId
        val miniBusType = getMiniBusType()
        didiAddressApi.selectMiniBusDestinationConfirm(fragment, param, requestCode, "sug_map_choose_t", true, miniBusType)
    }

    override fun startSearchConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, entranceType: String?) {}

    override fun startSearchConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, entranceType: String?) {}

    override fun startWayPointV6(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {}

    override fun startWayPointV6(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean) {}

    override fun startDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {}
    override fun startDepartureConfirm(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {}
    override fun startPoiSelector(activity: Activity?, param: AddressParam<*, *>?, requestCode: Int) {}
    override fun startPoiSelector(fragment: Fragment?, param: AddressParam<*, *>?, requestCode: Int) {}
    override fun startCustomPoiSelector(activity: Activity?, param: AddressParam<*, *>?, requestCode: Int, recSug: RpcRecSug?) {}
    override fun startCustomPoiSelector(fragment: Fragment?, param: AddressParam<*, *>?, requestCode: Int, recSug: RpcRecSug?) {}
    /**
     * Logs before the validity check, so the entry log appears even when the launch is skipped.
     */
    override fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene startPoiSelector")
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        param?.entrancePageId = "homepage"
        param?.isSendLocalBroadcast = true
        param?.callerId = callerId
        didiAddressApi.selectPoiSelect(activity, param, requestCode)
    }

    /**
     * Unlike the Activity overload, this one does not set callerId; launchPoiSelector sets it
     * before calling in.
     */
    override fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene startPoiSelector")
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        param?.entrancePageId = "homepage"
        param?.isSendLocalBroadcast = true
        didiAddressApi.selectPoiSelect(fragment, param, requestCode)
    }

    override fun deleteCommonAddress(poiSelectParam: PoiSelectParam<*, *>?) {}
    /**
     * Always reports false in this scene.
     */
    override fun isNearBetweenDepartureAndUserLocation(distance: Int): Boolean {
        return false
    }

    override fun setDepartureCardListener(departureCardListener: IDepartureCardListener?) {}
    override fun setAllowDragTrigger(isAllowDragTrigger: Boolean) {}
    override fun fillStartPoiByError(error: ErrorType?, isColdStart: Boolean) {}
    override fun fillStartPoiByPoi(poi: RpcPoi?, isColdStart: Boolean) {}
    override fun getEndAddressRpcPoi(userId: String?, cityId: Int): RpcPoi? {
        return null
    }

    override fun getEndAddressRpcPoiAsync(userId: String?, cityId: Int, callback: Function1<RpcPoi?, Void>?) {}
    override fun setDeparturePadding(targetPadding: Padding?) {}

    override fun changeDeparturePaddingForFoldAdapt(targetPadding: Padding?) {
        departurePin?.changeDeparturePaddingForFoldAdapt(targetPadding)
    }

    override fun drawBusinessFenceList(list: MutableList<FenceInfo>?) {}
    override fun setStationFencePoi(sfp: StationFencePoi?, padding: Padding?) {}
    override fun removeFence() {}
    override fun removeBubble() {}
    override fun doBestView(padding: Padding) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        departurePin?.doBestView(padding)
    }

    /**
     * Of the three reset overloads, only this one also cancels pending car sliding work.
     */
    override fun resetToCurrentLatlng(padding: Padding?) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        departurePin?.handleResetToCurrentLatLng(padding)
        carSliding?.cancelPending()
    }

    override fun resetToCurrentLatlng(padding: Padding?, isClick: Boolean) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        departurePin?.handleResetToCurrentLatLng(padding)
    }

    /**
     * Checks the location permission and reports error 101 to the host when it is missing.
     * Otherwise it animates the map style when padding is given, then asks for the last effective
     * location, which ResetToLocationListener uses to move the pin. The locLatLng argument is not
     * read.
     */
    override fun resetToCurrentLatlng(padding: Padding?, locLatLng: LatLng?, isClick: Boolean) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        if (!isSceneValid) {
            L.i("MiniBusPsgMainScene", "handleResetToCurrentLatlng not isSceneValid...")
            return
        }
        val context = sceneParam?.context
        if (null == context) {
            L.i("MiniBusPsgMainScene", "param context is null")
            return
        }
        if (!DepartureUtil.isHasLocationPermission(context)) {
            L.i("MiniBusPsgMainScene", "handleResetToCurrentLatlng not has location permission...")
            sceneParam?.locationListener?.onLocationErr(101, ErrInfo(101).apply {
                setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。")
            })
            return
        }
        L.i("MiniBusPsgMainScene", "handleResetToCurrentLatlng reset op: back_to_loc padding:$padding")
        if (null != padding) {
            departurePin?.startMapStyleAnimation(padding)
        }
        LocationUtil.getLastEffectiveLocation(context, ResetToLocationListener(this))
    }

    override fun startMapStyleAnimation(targetPadding: Padding?) {
        departurePin?.startMapStyleAnimation(targetPadding)
    }

    override fun startMapStyleAnimation(duration: Long, targetPadding: Padding?, targetPageVersion: Int, departureAnimationCallback: DepartureAnimationCallback?) {
        departurePin?.startMapStyleAnimation(duration, targetPadding, departureAnimationCallback, targetPageVersion)
    }

    /**
     * The config always reaches the pin; a forced move needs both the flag and a non-null point,
     * and it uses sceneParam's zoom or 17 when that is null.
     */
    override fun setCurrentBusinessConfig(config: BusinessConfig?, latLng: LatLng?, coType: String?, padding: Padding?, isForcePeorform: Boolean) {
        departurePin?.setBusinessConfig(config)
        if (isForcePeorform && latLng != null) {
            departurePin?.setPinOperation("change_product")
            departurePin?.forcePerformTask(true, latLng, sceneParam?.zoomLevel ?: 17.0f, coType, padding)
        }
    }

    override fun setPinHeaderClickListener(listener: View.OnClickListener?) {
        departurePin?.setPinHeaderClickListener(listener)
    }

    /**
     * The log runs before the validity check, so it records calls even when they are ignored.
     */
    override fun setIsCancelLocationRequest(isCancelLocationRequest: Boolean) {
        L.i("MiniBusPsgMainScene", "MainPageScene--setIsCancelLocationRequest--!isSceneValid" + isSceneValid + "--(mPin != null)=" + (departurePin != null) + "isCancelLocationRequest" + isCancelLocationRequest)
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        departurePin?.isCancelLocationRequest = isCancelLocationRequest
    }

    /**
     * The interval is normalized before comparing, so 800 and 900 both become 5000 and the second
     * call does not rebuild the cars; 3000 then changes the interval and rebuilds them.
     */
    override fun updateCarSlidingInterval(interval: Int) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        val temp = normalizeSlidingInterval(interval)
        if (slidingInterval != temp) {
            slidingInterval = temp
            showCarSliding(slidingInterval, true)
        }
    }

    /**
     * Fetches a car sliding from componentManager on every call and replaces the stored reference;
     * nothing happens when sceneParam is null.
     */
    fun showCarSliding(rangeInterval: Int, isNeedRender: Boolean) {
        if (sceneParam != null) {
            carSliding = componentManager?.getCarSliding(CarSlidingParam(mapView?.map, sceneParam.carBitmapDescriptor, sceneParam.bizIdGetter, sceneParam.capacitiesGetter, rangeInterval))
            carSliding?.show()
            if (isNeedRender) {
                carSliding?.updateLocation(lastRenderLatLng)
            }
        }
    }

    /**
     * Always passes "gcj02" as the coordinate type, whatever the caller's coordinate system.
     */
    override fun setPinPosition(latLng: LatLng?) {
        if (!isSceneValid) {
            PoiBaseLog.i("MiniBusPsgMainScene", "MiniBusPsgMainScene isSceneValid not valid...")
            return
        }
        departurePin?.setDepartureLocation(latLng, true, defaultZoomLevel, false, true, "gcj02")
        L.i("MiniBusPsgMainScene", "setPinPosition latlng:%s", if (latLng == null) "no_latlng" else latLng.toString() + "")
    }

    companion object {
        /**
         * A null value or one of 1000 or less becomes 5000; for example, 1000 gives 5000 and 1001
         * gives 1001.
         */
        fun normalizeSlidingInterval(rangeInterval: Int?): Int {
            var temp = 5 * 1000
            if (null != rangeInterval && rangeInterval > 1 * 1000) {
                temp = rangeInterval
            }
            return temp
        }
    }

}
