/*
 * Shows a minibus trip's departure and destination stations on a map that cannot be moved or
 * zoomed by touch. onCreate reads coordinates, display names, a station token and a caller id from
 * the intent extras, and closes the screen when the token is missing. Once the map is ready, it
 * requests station info from the POI service. On success it draws station markers, range circles,
 * dots and bubbles for both ends through two separate map element controllers; on a failed request
 * or a nonzero errno, showErrorView draws fixed circles with default texts. The bottom layout
 * calls onPickupClick and onDropOffClick to switch the highlighted end, and the lifecycle
 * callbacks pass through to the MapView and MyLocation.
 */
package com.sdk.address.address.view

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.common.map.Map
import com.didi.common.map.MapUtils
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MarkerOptions
import com.didi.drouter.annotation.Router
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.map.common.base.location.MyLocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.widget.MiniBusLocationMarker
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.util.MapUtil
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult
import com.sdk.poibase.model.minibus.MiniBusStationParam
import java.io.IOException
import java.net.URLDecoder

/**
 * Implementing both bottom-layout listener interfaces lets initView register this activity as the
 * handler for pickup and drop-off taps.
 */
@Router(host = "minibus", path = "/showStations", scheme = "OneTravel")
class MiniBusShowDepartureAndDestinationActivity : BaseActivity(), MiniBusDepartureAndDestinationBottomLayout.OnPickupClickListener, MiniBusDepartureAndDestinationBottomLayout.OnDropOffClickListener {
    companion object {
        const val NO_VALUE = 0
    }

    val TAG = "MiniBusShowDepartureAndDestinationActivity"
    /**
     * Extra keys. Each value is read with getBundleString and URL-decoded before it is parsed or
     * stored.
     */
    val FROM_LAT_KEY = "from_lat"
    val FROM_LNG_KEY = "from_lng"
    val FROM_DISPLAY_NAME_KEY = "from_displayname"
    val TO_LAT_KEY = "to_lat"
    val TO_LNG_KEY = "to_lng"
    val TO_DISPLAY_NAME_KEY = "to_displayname"
    val STATION_TOKEN_KEY = "mapinfo_cache_token"
    val CALLER_ID_KEY = "caller_id"
    /**
     * Parsed from the extras. Coordinates stay null when the extra is missing or blank; a missing
     * display name becomes an empty string, because getBundleString returns "" rather than null.
     */
    var fromLat: Double? = null
    var fromLng: Double? = null
    var fromDisplayName: String? = null
    var toLat: Double? = null
    var toLng: Double? = null
    var toDisplayName: String? = null
    /**
     * Required. onCreate finishes the activity when this is empty after parsing.
     */
    var stationToken: String? = null
    /**
     * Sent with the station request. When it equals "intelligent_minibus", the third argument
     * passed to addStationMarkers becomes false.
     */
    var callerId: String? = null
    var mapView: MapView? = null
    var map: Map? = null
    var bottomLayout: MiniBusDepartureAndDestinationBottomLayout? = null
    var bottomLayoutPoiDesc: TextView? = null
    var bottomLayoutFailPoiDesc: TextView? = null
    var bottomLayoutWalkingPoiDesc: TextView? = null
    var pickupTextView: TextView? = null
    var dropoffTextView: TextView? = null
    var bottomDescTextView: TextView? = null
    var bottomFailDescTextView: TextView? = null
    /**
     * Walking-distance text shown under the selected end. It stays null until a successful
     * response sets it from the server's contentAddition or from a default string.
     */
    var pickupDistance: String? = null
    var dropoffDistance: String? = null
    /**
     * Set first from the extras when both coordinates are present, then replaced by the server's
     * recommended point if one arrives. It drives the dot and bubble positions, the circle centre
     * and the camera target.
     */
    var pickupLatLng: LatLng? = null
    var dropoffLatLng: LatLng? = null
    /**
     * Tracks which end is highlighted. Only onPickupClick and onDropOffClick change it; the
     * success path and showErrorView read it to choose the camera target.
     */
    var isPickupSelected = true
    /**
     * 起点地图元素的控制器
     */
    lateinit var mapElementControllerPick: MiniBusMapElementController

    /**
     * 终点地图元素的控制器
     */
    lateinit var mapElementControllerDrop: MiniBusMapElementController
    /**
     * Text for the bottom description views, falling back to a default string when the server's
     * bubble content is empty or the request failed.
     */
    var pickupBubbleText: String? = null
    var dropoffBubbleText: String? = null
    /**
     * Bubble contents. They are built from server bubble info on success or from the display names
     * in showErrorView, and addMarkers draws a bubble only when these are non-null.
     */
    var pickupMarkerData: MinibusAddressMarkerData? = null
    var dropoffMarkerData: MinibusAddressMarkerData? = null
    var pickupStations: List<RpcPoi>? = null
    var dropoffStations: List<RpcPoi>? = null
    /**
     * Entered near the end of onCreate and exited in onDestroy.
     */
    var scene: Scene? = null
    /**
     * Created only inside the map-ready callback, so it is null until then. The lifecycle and
     * location handlers all use safe calls on it.
     */
    private var myLocation: MyLocation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_departure_and_destination)
        bottomLayout = findViewById(R.id.minibus_show_start_end_bottom_layout)
        // Missing intent or missing extras closes the screen before any map work starts.
        val intent = intent
        if (intent == null) {
            PoiBaseLog.e(TAG, "intent is empty")
            finish()
            return
        }
        val args = if (intent.extras == null) {
            PoiBaseLog.e(TAG, "intent extras is empty")
            finish()
            return
        } else {
            intent.extras
        }
        try {
            urlDecode(getBundleString(args!!, FROM_LAT_KEY))?.takeIf { it.isNotEmpty() }?.let { fromLat = it.toDouble() }
            urlDecode(getBundleString(args, FROM_LNG_KEY))?.takeIf { it.isNotEmpty() }?.let { fromLng = it.toDouble() }
            urlDecode(getBundleString(args, FROM_DISPLAY_NAME_KEY))?.let { fromDisplayName = it }
            urlDecode(getBundleString(args, TO_LAT_KEY))?.takeIf { it.isNotEmpty() }?.let { toLat = it.toDouble() }
            urlDecode(getBundleString(args, TO_LNG_KEY))?.takeIf { it.isNotEmpty() }?.let { toLng = it.toDouble() }
            urlDecode(getBundleString(args, TO_DISPLAY_NAME_KEY))?.let { toDisplayName = it }
            urlDecode(getBundleString(args, STATION_TOKEN_KEY))?.let { stationToken = it }
            urlDecode(getBundleString(args, CALLER_ID_KEY))?.let { callerId = it }
        } catch (e: NumberFormatException) {
            PoiBaseLog.e(TAG, "init params exception:$e data:$args")
        }
        // Without a token the station request cannot be made, so the screen closes.
        if (TextUtils.isEmpty(stationToken)) {
            PoiBaseLog.e(TAG, "minibusStationToken is empty")
            finish()
            return
        }
        mapView = findViewById(R.id.minibus_show_departure_destination_map)
        // The vendor must be set with init before onCreate and getMapAsync are called on the
        // MapView.
        mapView?.init(MapVendor.DIDI)
        mapView?.onCreate(savedInstanceState)
        // The map, both controllers, myLocation and the network request are all set up only in
        // this callback. Anything that touches the lateinit controllers depends on this callback
        // having run first.
        mapView?.getMapAsync { map ->
            this.map = map
            // Every gesture and touch is turned off, so the camera moves only through code (the
            // click handlers and showErrorView).
            map?.uiSettings?.let {
                it.setTiltGesturesEnabled(false)
                it.setRotateGesturesEnabled(false)
                it.setZoomGesturesEnabled(false)
                it.setScrollGesturesEnabled(false)
                it.setTouchEnabled(false)
                it.setTouchEnabled(false)
            }
            // isDisplayMapLogo and logoLeft come from BaseActivity. When the flag is on, they set
            // scale/logo mode 4 and the left offset of the logo and scale views.
            if (isDisplayMapLogo) {
                map?.uiSettings?.setScaleAndLogoMode(4)
                map?.uiSettings?.setLogoLeft(logoLeft)
                map?.uiSettings?.setScaleViewLeft(logoLeft)
            }
            // 初始化定位和定位图标
            myLocation = MyLocation(this, map, mLocationListener, MiniBusLocationMarker(this, map))
            myLocation?.start()
            // These LatLngs are provisional. A successful response may replace them with the
            // server's recommended points.
            if (fromLat != null && fromLng != null) {
                pickupLatLng = LatLng(fromLat!!, fromLng!!)
            }
            if (toLat != null && toLng != null) {
                dropoffLatLng = LatLng(toLat!!, toLng!!)
            }
            // Separate controllers keep pickup and drop-off circles and station markers apart.
            // Each can then be shown, sized and cleared on its own, and
            // calculateBestViewZoomLevelWithMarker uses each controller's own elements.
            mapElementControllerPick = MiniBusMapElementController(this, map)
            mapElementControllerDrop = MiniBusMapElementController(this, map)
            PoiBaseLog.i(TAG, "setStationToken token = $stationToken")
            // Besides the token, the request needs the MapView and its context. Otherwise the
            // bottom layout stays in its loading state.
            if (!TextUtils.isEmpty(stationToken) && mapView != null && mapView?.context != null) {
                val stationParam = MiniBusStationParam()
                stationParam.accKey = "YOUR_ACC_KEY"
                stationParam.productid = 260
                // Map type and coordinate type are derived from the MapView's vendor through
                // MapUtil.
                stationParam.mapType = MapUtil.convert2MapType(mapView?.mapVendor)
                stationParam.coordinateType = MapUtil.convert2CooradinateType(mapView?.mapVendor)
                stationParam.callerId = callerId
                stationParam.requestScene = "all_info"
                stationParam.stationToken = stationToken
                stationParam.pageType = 2
                val startPoi = RpcPoi()
                val startBaseInfo = RpcPoiBaseInfo()
                startBaseInfo.displayname = fromDisplayName
                // A missing coordinate is sent as 0.0 rather than left out.
                startBaseInfo.lat = fromLat ?: 0.0
                startBaseInfo.lng = fromLng ?: 0.0
                startPoi.base_info = startBaseInfo
                stationParam.startPoi = startPoi
                val endPoi = RpcPoi()
                val endBaseInfo = RpcPoiBaseInfo()
                endBaseInfo.displayname = toDisplayName
                endBaseInfo.lat = toLat ?: 0.0
                endBaseInfo.lng = toLng ?: 0.0
                endPoi.base_info = endBaseInfo
                stationParam.endPoi = endPoi
                val isIntelligentMinibus = TextUtils.equals(callerId, "intelligent_minibus")
                // If the factory returns null, no request is made and nothing clears the loading
                // state.
                val poiBaseApi: IPoiBaseApi? = PoiBaseApiFactory.createDidiApi(this, false)
                poiBaseApi?.getMiniBusStations(stationParam, object : IHttpListener<MiniBusStationInfoResult?> {
                    // A null result is ignored, leaving the loading state on. Only errno 0 takes
                    // the drawing path; any other errno goes to showErrorView.
                    override fun onSuccess(minibusStationInfoResult: MiniBusStationInfoResult?) {
                        if (minibusStationInfoResult != null) {
                            if (minibusStationInfoResult.errno == 0) {
                                // 解析上车点列表
                                dropoffStations = minibusStationInfoResult.startStationInfo?.stations
                                // 解析下车点列表
                                pickupStations = minibusStationInfoResult.endStationInfo?.stations
                                // 绘制上车点的站点
                                if (minibusStationInfoResult.startStationInfo != null && true == minibusStationInfoResult.startStationInfo.showStation) {
                                    // Markers are drawn only when showStation is explicitly true.
                                    // The pick controller draws the start station list, which is
                                    // stored in dropoffStations, and the drop controller draws the
                                    // end list, stored in pickupStations.
                                    mapElementControllerPick.addStationMarkers(dropoffStations, true, !isIntelligentMinibus)
                                }
                                // 绘制下车点的站点
                                if (minibusStationInfoResult.endStationInfo != null && true == minibusStationInfoResult.endStationInfo.showStation) {
                                    mapElementControllerDrop.addStationMarkers(pickupStations, true, !isIntelligentMinibus)
                                }

                                // 解析上车点的 LatLng
                                if (minibusStationInfoResult.startStationInfo?.recPoint?.isBaseInforNotEmpty == true) {
                                    if (minibusStationInfoResult.startStationInfo?.recPoint?.base_info?.lat != null &&
                                            minibusStationInfoResult.startStationInfo?.recPoint?.base_info?.lng != null) {
                                        pickupLatLng = LatLng(minibusStationInfoResult.startStationInfo.recPoint.base_info.lat,
                                                minibusStationInfoResult.startStationInfo.recPoint.base_info.lng)
                                    }
                                    if (TextUtils.isEmpty(fromDisplayName) && !TextUtils.isEmpty(minibusStationInfoResult.startStationInfo?.recPoint?.base_info?.displayname)) {
                                        fromDisplayName = minibusStationInfoResult.startStationInfo?.recPoint?.base_info?.displayname
                                    }
                                }

                                // 解析下车点的 LatLng
                                if (minibusStationInfoResult.endStationInfo?.recPoint?.isBaseInforNotEmpty == true) {
                                    if (minibusStationInfoResult.endStationInfo?.recPoint?.base_info?.lat != null &&
                                            minibusStationInfoResult.endStationInfo?.recPoint?.base_info?.lng != null) {
                                        dropoffLatLng = LatLng(minibusStationInfoResult.endStationInfo.recPoint.base_info.lat,
                                                minibusStationInfoResult.endStationInfo.recPoint.base_info.lng)
                                    }

                                    if (TextUtils.isEmpty(toDisplayName) && !TextUtils.isEmpty(minibusStationInfoResult.endStationInfo?.recPoint?.base_info?.displayname)) {
                                        toDisplayName = minibusStationInfoResult.endStationInfo?.recPoint?.base_info?.displayname
                                    }
                                }

                                // 绘制上车点的范围圈（默认上车点）
                                if (minibusStationInfoResult.startStationInfo != null && minibusStationInfoResult.startStationInfo.busRadius != null) {
                                    // Server colour strings that are missing or unparsable fall
                                    // back to the given defaults, through tryParseColor.
                                    val circleBgColor = tryParseColor(minibusStationInfoResult.startStationInfo.busRadius.color, Color.parseColor("#2600CFFF"))
                                    val circleBorderColor = tryParseColor(minibusStationInfoResult.startStationInfo.busRadius.border_color, Color.parseColor("#FF00CFFF"))

                                    var circleRadius = minibusStationInfoResult.startStationInfo.busRadius.radius
                                    // When a pickup point is known, the radius is recalculated
                                    // around it from the station info, with the server radius as
                                    // input. Otherwise the server radius is used as it is.
                                    if (pickupLatLng != null) {
                                        circleRadius = MapElementDrawUtils.calculateBestMinibusCircleRadius(pickupLatLng?.latitude!!, pickupLatLng?.longitude!!, minibusStationInfoResult.startStationInfo, minibusStationInfoResult.startStationInfo.busRadius.radius)
                                    }
                                    mapElementControllerPick.setCircleVisibility(true)
                                    mapElementControllerPick.showWillGoCircle(pickupLatLng, circleRadius, circleBgColor, circleBorderColor, false)
                                }

                                // 绘制下车点的范围圈
                                if (minibusStationInfoResult.endStationInfo != null && minibusStationInfoResult.endStationInfo.busRadius != null) {
                                    val circleBgColor = tryParseColor(minibusStationInfoResult.endStationInfo.busRadius.color, Color.parseColor("#26FF6600"))
                                    val circleBorderColor = tryParseColor(minibusStationInfoResult.endStationInfo.busRadius.border_color, Color.parseColor("#FFFF6600"))

                                    var circleRadius: Float = minibusStationInfoResult.endStationInfo.busRadius.radius
                                    // Same rule as the pickup circle, using the drop-off point and
                                    // the end station info.
                                    if (dropoffLatLng != null) {
                                        circleRadius = MapElementDrawUtils.calculateBestMinibusCircleRadius(dropoffLatLng?.latitude!!, dropoffLatLng?.longitude!!, minibusStationInfoResult.endStationInfo, minibusStationInfoResult.endStationInfo.busRadius.radius)
                                    }
                                    mapElementControllerDrop.setCircleVisibility(true)
                                    mapElementControllerDrop.showWillGoCircle(dropoffLatLng, circleRadius, circleBgColor, circleBorderColor, false)
                                }
                                // 起点距离
                                pickupDistance = minibusStationInfoResult.startStationInfo?.recPoint?.extend_info?.cardTop?.contentAddition
                                        ?: getString(R.string.minibus_show_departure_station_distance)
                                // 终点距离
                                dropoffDistance = minibusStationInfoResult.endStationInfo?.recPoint?.extend_info?.cardTop?.contentAddition
                                        ?: getString(R.string.minibus_show_destination_station_distance)

                                // 起点气泡
                                if (minibusStationInfoResult.startBubbleInfo != null && minibusStationInfoResult.startBubbleInfo.bubbleInfo != null) {
                                    val bubble = minibusStationInfoResult.startBubbleInfo.bubbleInfo
                                    // An empty bubble content falls back to the default departure
                                    // string. The marker data's title defaults to the display
                                    // name, which may have just been filled from the server.
                                    pickupBubbleText = if (TextUtils.isEmpty(bubble.content)) getString(R.string.minibus_show_departure_station) else bubble.content
                                    pickupMarkerData = createMarkerDataWithBubbleInfo(MinibusAddressMarkerData.GET_ON_SIGN, bubble, fromDisplayName, getString(R.string.minibus_show_departure_station))
                                }
                                // 终点气泡
                                if (minibusStationInfoResult.endBubbleInfo != null && minibusStationInfoResult.endBubbleInfo.bubbleInfo != null) {
                                    val bubble = minibusStationInfoResult.endBubbleInfo.bubbleInfo
                                    dropoffBubbleText = if (TextUtils.isEmpty(bubble.content)) getString(R.string.minibus_show_destination_station) else bubble.content
                                    dropoffMarkerData = createMarkerDataWithBubbleInfo(MinibusAddressMarkerData.SEND_OFF_SIGN, bubble, toDisplayName, getString(R.string.minibus_show_destination_station))
                                }

                                // 显示的时候，默认选中起点，这里强制刷新一下，将文案和文字颜色展示出来
                                if (isPickupSelected) {
                                    // Passing false refreshes the selected side's texts, colours
                                    // and camera without recording a click event.
                                    onPickupClick(false)
                                } else {
                                    onDropOffClick(false)
                                }
                                // 取消loading效果
                                bottomLayout?.setLoading(false)
                                // 添加标记点
                                addMarkers()
                            } else {
                                PoiBaseLog.e(TAG, "setStationToken error1:" + minibusStationInfoResult.errmsg)
                                // Nonzero errno is handled the same way as a network failure.
                                showErrorView()
                            }
                        }
                    }

                    override fun onFail(e: IOException?) {
                        // Transport failure. showErrorView still draws circles and markers at
                        // whatever LatLngs came from the extras.
                        PoiBaseLog.e(TAG, "setStationToken error:$e")
                        showErrorView()
                    }
                })
            }
            // Every surface change resets the map padding to zero.
            map?.setSurfaceChangeListener { _, _ -> map.setPadding(0, 0, 0, 0) }
        }
        // The scene is entered whether or not the map ever becomes ready; onDestroy exits it when
        // set.
        scene = Scene("mini_bus", "departure_show_station_page")
        SceneManager.enterServiceScene(scene!!)
        setToolbarVisibility(View.GONE)
        // Runs right after getMapAsync is called, and may run before the map callback has set the
        // map and controllers.
        initView()
        AddressTrack.trackMiniBusStationShow()
    }

    /**
     * Left empty because onCreate calls setContentView directly.
     */
    override fun loadContentView(savedInstanceState: Bundle?) {
    }

    /**
     * Example: "#FF00CFFF" is parsed and returned. "blue?" makes parseColor throw, so the error is
     * logged and defColor is returned. Null or "" returns defColor without trying to parse.
     */
    private fun tryParseColor(colorStr: String?, defColor: Int): Int {
        var resultColor = defColor
        if (colorStr != null && colorStr.isNotEmpty()) {
            try {
                resultColor = Color.parseColor(colorStr)
            } catch (e: Exception) {
                PoiBaseLog.i(TAG, "parse color fail! $colorStr")
            }
        }
        return  resultColor
    }

    /**
     * Title is bubbleTop.content, or def (the display name), or "". Subtitle is
     * bubbleBottom.content, or default, or "". For example, with bubbleTop null and def "Station
     * A", the title is "Station A". The colour setters may receive null when bubbleBottom is
     * absent.
     */
    private fun createMarkerDataWithBubbleInfo(iconType: Int, bubble: ContentAndColor, def: String?, default: String?): MinibusAddressMarkerData {
        val bubbleTop = bubble.bubbleTop
        val bubbleBottom = bubble.bubbleBottom
        val md = MinibusAddressMarkerData(iconType, if (!(bubbleTop != null && bubbleTop.content != null)) def ?: "" else bubbleTop.content, if (!(bubbleBottom != null && bubbleBottom.content != null)) default ?: "" else bubbleBottom.content)
        // 冒泡颜色
        md.setSummarySingleColor(bubbleBottom?.contentColor)
        md.setSummaryPeriodicColor(bubbleBottom?.contentattribute)
        return md
    }

    /**
     * Passes each location update to MyLocation so the location icon follows it.
     */
    override fun handleLocationChanged(location: DIDILocation?) {
        super.handleLocationChanged(location)
        myLocation?.onLocationChanged(location)
    }

    /**
     * On a location error MyLocation is destroyed, but the reference is kept, so onResume and
     * onPause still call start and stop on it.
     */
    override fun handleLocationError(mapType: Int, errInfo: ErrInfo?) {
        super.handleLocationError(mapType, errInfo)
        myLocation?.destroy()
    }

    /**
     * Called only from the network callbacks, which run after both controllers are created in the
     * map callback. It draws both circles with a fixed radius of 300.0f and the default colours,
     * passing true as the last flag. It then switches the bottom layout from loading to failed and
     * builds marker data from the display names alone.
     */
    private fun showErrorView() {
        // 起点
        mapElementControllerPick.showWillGoCircle(pickupLatLng, 300.0f, Color.parseColor("#2600CFFF"), Color.parseColor("#FF00CFFF"), true)
        // 终点
        mapElementControllerDrop.showWillGoCircle(dropoffLatLng, 300.0f, Color.parseColor("#26FF6600"), Color.parseColor("#FFFF6600"), true)
        // 取消loading效果，显示失败效果
        bottomLayout?.setLoading(false)
        bottomLayout?.setFail(true)
        // 更新选中气泡的文案
        pickupBubbleText = getString(R.string.minibus_show_departure_station)
        dropoffBubbleText = getString(R.string.minibus_show_destination_station)
        // 起点的 MarkerData
        pickupMarkerData = MinibusAddressMarkerData(MinibusAddressMarkerData.GET_ON_SIGN, fromDisplayName ?: "", getString(R.string.minibus_show_departure_station))
        // 终点
        dropoffMarkerData = MinibusAddressMarkerData(MinibusAddressMarkerData.SEND_OFF_SIGN, toDisplayName ?: "", getString(R.string.minibus_show_destination_station))

        // 添加标记点
        addMarkers()

        // 定位到当前选中的点
        if (isPickupSelected) {
            if (pickupLatLng != null) {
                // The zoom comes from the controller's own elements with 17.0f as the argument,
                // then the camera centres on the selected end.
                val zoom = mapElementControllerPick.calculateBestViewZoomLevelWithMarker(17.0f)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(pickupLatLng!!, zoom.toFloat()))
            }
        } else {
            // 定位到终点
            if (dropoffLatLng != null) {
                val zoom = mapElementControllerDrop.calculateBestViewZoomLevelWithMarker(17.0f)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(dropoffLatLng!!, zoom.toFloat()))
            }
        }
    }

    /**
     * 添加起点和终点的 Marker 和 BubbleMarker
     */
    fun addMarkers() {
        // 绘制上车点的点标记和气泡标记
        if (pickupLatLng != null) {
            // The bubble's z-index of 70 is above the dot's 60, so the bubble draws over the dot
            // where they overlap.
            val dot = 60
            val bubble = 70

            // 绘制小圆点
            pickupLatLng?.let {
                val markerOptions = MarkerOptions()
                markerOptions?.icon(BitmapDescriptorFactory.fromResource(this, R.drawable.minibus_pin_bottom_dot))?.position(it)?.flat(false)?.zIndex(dot)
                // Centre anchoring puts the dot's centre on the coordinate. The bubble marker
                // keeps the default anchor.
                markerOptions?.anchor(0.5f, 0.5f)
                map?.addMarker(markerOptions)
            }
            // 绘制上车点的气泡
            if (pickupMarkerData != null) {
                // A fresh bubble view is filled with the marker data and rendered into a bitmap
                // for the marker icon. Later changes to the data do not update a marker already
                // drawn.
                val view: MinibusBubbleMarkerView = MinibusBubbleMarkerView(this, null)
                view.show(pickupMarkerData!!)
                pickupLatLng?.let {
                    val markerOptions = MarkerOptions()
                    markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(MapUtils.createBitmapFromView(view)))?.position(it)?.flat(false)?.zIndex(bubble)
                    map?.addMarker(markerOptions)
                }
            }

        }
        // 绘制下车点的点标记和气泡标记
        if (dropoffLatLng != null) {
            val dot = 60
            val bubble = 70

            dropoffLatLng?.let {
                // 绘制小圆点
                var markerOptions = MarkerOptions()
                // Same dot as the pickup end. The builder calls are split across lines, but the
                // options are the same.
                markerOptions?.icon(BitmapDescriptorFactory.fromResource(this, R.drawable.minibus_pin_bottom_dot))
                markerOptions?.position(it)?.flat(false)?.zIndex(dot)
                markerOptions?.anchor(0.5f, 0.5f)
                map?.addMarker(markerOptions)
            }
            // 绘制下车点的气泡
            if (dropoffMarkerData != null) {
                val view = MinibusBubbleMarkerView(this, null)
                view.show(dropoffMarkerData!!)
                dropoffLatLng?.let {
                    val markerOptions = MarkerOptions()
                    markerOptions?.icon(BitmapDescriptorFactory.fromBitmap(MapUtils.createBitmapFromView(view)))?.position(it)?.flat(false)?.zIndex(bubble)
                    map?.addMarker(markerOptions)
                }
            }
        }
    }

    /**
     * Example: "a%20b" becomes "a b". A malformed input such as "%zz" makes decode throw, and the
     * input is returned unchanged. Null stays null.
     */
    private fun urlDecode(str: String?): String? {
        var str = str
        try {
            if (str != null) {
                str = URLDecoder.decode(str, "UTF-8")
            }
            return str
        } catch (e: Exception) {
        }
        return str
    }

    // 防止出现 "null" 这样的字符串
    private fun getBundleString(bundle: Bundle, key: String): String {
        // Any stored type is turned into text, so a Double extra 39.9 becomes "39.9" and parses
        // back the same way.
        val o = bundle.get(key) ?: return ""
        return o.toString()
    }

    /**
     * Puts the bottom layout into its loading state and shows the names from the extras.
     * pickupDistance is still null here, so the walking text starts empty until a response
     * arrives.
     */
    fun initView() {
        pickupTextView = findViewById(R.id.pickupTextView)
        dropoffTextView = findViewById(R.id.dropoffTextView)
        bottomLayoutPoiDesc = findViewById(R.id.bottom_layout_poi_des)
        bottomLayoutFailPoiDesc = findViewById(R.id.bottom_layout_fail_poi_des)
        bottomLayoutWalkingPoiDesc = findViewById(R.id.bottom_layout_walking_poi_des)
        bottomDescTextView = findViewById(R.id.bottom_desc_tv)
        bottomFailDescTextView = findViewById(R.id.bottom_fail_desc_tv)
        // 加载态
        bottomLayout?.setLoading(true)
        // 设置默认的展示内容
        bottomLayoutPoiDesc?.setText(fromDisplayName)
        bottomLayoutFailPoiDesc?.setText(fromDisplayName)
        bottomLayoutWalkingPoiDesc?.setText(pickupDistance)
        // 定位到 POI
        map?.moveCamera(CameraUpdateFactory.newLatLng(pickupLatLng))

        bottomLayout?.setOnPickupClickListener(this)
        bottomLayout?.setOnDropOffClickListener(this)
        // 返回
        findViewById<ImageView>(R.id.minibus_show_start_end_back_bt).setOnClickListener { finish() }
    }

    /**
     * Highlights the pickup label, centres the camera on the pickup point and fills the bottom
     * views with pickup texts. mapElementControllerPick must be initialized whenever pickupLatLng
     * is non-null. Calls made inside this class pass false, so only the bottom layout's calls can
     * be tracked as "on" clicks.
     */
    override fun onPickupClick(trackClick: Boolean) {
        pickupTextView?.setTextColor(Color.parseColor("#FF000000"))
        dropoffTextView?.setTextColor(Color.parseColor("#FF666666"))
        dropoffTextView?.setTypeface(null, Typeface.NORMAL)
        pickupTextView?.setTypeface(null, Typeface.BOLD)
        if (pickupLatLng != null) {
            val zoom = mapElementControllerPick.calculateBestViewZoomLevelWithMarker(17.0f)
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(pickupLatLng, zoom))
        }
        bottomDescTextView?.text = pickupBubbleText
        bottomFailDescTextView?.text = pickupBubbleText

        isPickupSelected = true
        bottomLayoutPoiDesc?.text = fromDisplayName
        bottomLayoutFailPoiDesc?.text = fromDisplayName
        bottomLayoutWalkingPoiDesc?.text = pickupDistance
        if (trackClick) {
            AddressTrack.trackMiniBusStationClick("on")
        }
    }

    /**
     * Mirror of onPickupClick for the drop-off end. It uses the drop controller and drop-off texts
     * and tracks "off" when trackClick is true.
     */
    override fun onDropOffClick(trackClick: Boolean) {
        pickupTextView?.setTextColor(Color.parseColor("#FF666666"))
        dropoffTextView?.setTextColor(Color.parseColor("#FF000000"))
        pickupTextView?.setTypeface(null, Typeface.NORMAL)
        dropoffTextView?.setTypeface(null, Typeface.BOLD)
        if (dropoffLatLng != null) {
            val zoom = mapElementControllerDrop.calculateBestViewZoomLevelWithMarker(17.0f)
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(dropoffLatLng, zoom))
        }
        bottomDescTextView?.text = dropoffBubbleText
        bottomFailDescTextView?.text = dropoffBubbleText

        isPickupSelected = false
        bottomLayoutPoiDesc?.text = toDisplayName
        bottomLayoutFailPoiDesc?.text = toDisplayName
        bottomLayoutWalkingPoiDesc?.text = dropoffDistance
        if (trackClick) {
            AddressTrack.trackMiniBusStationClick("off")
        }
    }

    public override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // Restarts location updates each time the screen returns to the foreground, paired with
        // the stop in onPause.
        myLocation?.start()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        myLocation?.stop()
    }

    public override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // 页面可能在地图就绪前就已关闭，此时控制器尚未创建
        if (::mapElementControllerPick.isInitialized) {
            mapElementControllerPick.removeAllElements()
        }
        if (::mapElementControllerDrop.isInitialized) {
            mapElementControllerDrop.removeAllElements()
        }
        mapView?.onDestroy()
        myLocation?.destroy()
        // Leaves the scene entered in onCreate. The safe call covers the case where onCreate
        // finished before reaching the scene setup.
        scene?.let { SceneManager.exitServiceScene(it) }
    }
}
