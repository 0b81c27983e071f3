/*
 * Draws a minibus passenger confirm scene on a map: a bubble marker and a dot marker for the start
 * and end POIs, a willing-go circle and station markers for each side through two element
 * controllers, and a Bezier curve between the POIs once route curve info exists. enter() sets
 * location state, attaches a gesture listener and a collision group, draws the markers and
 * registers a local broadcast receiver, and leave() removes all of these. New data arrives through
 * updateStartEndMarker, the station request in setStationToken, the address-selection broadcast
 * and updateRouteInfo; each path redraws its elements and then re-frames the camera through
 * doBestView. The sceneValid flag, set last in enter() and cleared first in leave(), gates most of
 * these entry points. When the map settles, the visible elements are compared with the screen to
 * show or hide a reset button.
 */
package com.didi.map.flow.scene.minibus

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.Circle
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LatLngBounds
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressResult
import com.sdk.od.MapODManager
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult
import com.sdk.poibase.model.minibus.MiniBusStationParam
import com.sdk.poibase.model.poi.AddressAttribute

import java.io.IOException

/**
 * The constructor accepts a nullable mapView, but init dereferences it with !!, so a null mapView
 * throws during construction; sceneParam and componentManager may be null, and the code guards
 * every use of them except the bizId read in setStationToken.
 */
class DMiniBusPsgConfirmComponent(private val sceneParam: MiniBusPsgConfirmSceneParam?, private val mapView: MapView?, private val componentManager: ComponentManager?) : BaseMiniBusPsgConfirmComponent() {
    private val logTag = "MiniBusPsgConfirmScene"
    /**
     * True only between the end of enter() and the start of leave(); runIfSceneValid,
     * updateRouteInfo and onMapStable check it, so work requested outside that window is dropped
     * rather than queued.
     */
    private var sceneValid = false
    /**
     * Seeded from sceneParam.start in enter(), then replaced by updateStartEndMarker or an address
     * broadcast; read by refreshMarkers, the station request and the curve.
     */
    private var startPoi: RpcPoiBaseInfo? = null
    /**
     * Anchored at bottom center (0.5, 1) so the bubble stands above the point; created lazily by
     * refreshMarkers and removed and nulled by leave().
     */
    private var startBubbleMarker: Marker? = null
    /**
     * Center-anchored dot drawn at the same position as the start bubble.
     */
    private var startDotMarker: Marker? = null
    /**
     * Same lifecycle as startPoi, for the end side.
     */
    private var endPoi: RpcPoiBaseInfo? = null
    /**
     * End-side bubble; created lazily by refreshMarkers with a higher z-index than the start
     * bubble, removed and nulled by leave().
     */
    private var endBubbleMarker: Marker? = null
    /**
     * Center-anchored dot drawn at the same position as the end bubble.
     */
    private var endDotMarker: Marker? = null
    /**
     * Built in init from the map view's context; opens the POI selection page in the selectAllPoi
     * overloads taking an Activity or a Fragment.
     */
    private val didiAddressApi: IDidiAddressApi?
    private val poiBaseApi: IPoiBaseApi?
    private val addressReceiver: BroadcastReceiver?
    private var bestViewType: DoBestViewType = DoBestViewType.SHOW_START
    /**
     * Owns the start side's willing-go circle and station markers; a separate controller per side
     * lets each side's elements be replaced or hidden without touching the other.
     */
    private val startElementController: MiniBusMapElementController
    private val endElementController: MiniBusMapElementController
    /**
     * Told true or false by checkResetButtonNeedShow after every map-stable event while the scene
     * is valid.
     */
    private var resetButtonListener: IShowResetButtonListener? = null
    /**
     * Added to the map in enter() and removed in leave(); its only active callback is onMapStable.
     */
    private var mapGestureListener: Map.OnMapGestureListener?
    // 1 = start, 2 = end: the address the pending POI selection is for
    private var addressType = 0
    /**
     * Set by updateRouteInfo and cleared by removeRoute; without it checkShowBezierCurve2 draws
     * nothing.
     */
    private var curveInfo: CurveInfo? = null
    /**
     * Created once per route by the component manager and afterwards updated in place; destroyed
     * by removeRoute.
     */
    private var bezierCurve: MinibusBezierCurve? = null
    /**
     * Created in enter(), handed to the curve on creation, and cleared in leave().
     */
    private var collisionGroup: CollisionGroup? = null
    // mode 2 hides the willing-go circles and the marker category texts
    private var stationMode = 1
    /**
     * The padding of the last doBestView call; resolvePadding prefers it over the scene param's
     * padding, and reset with a null padding uses DEFAULT_PADDING instead.
     */
    private var padding: Padding? = DEFAULT_PADDING

    /**
     * Builds a window rect from the screen size, merges the screen rects of the framed elements
     * into one bounding rect, and asks the listener to show the reset button if that rect crosses
     * any window edge, otherwise to hide it. End-side elements count only when bestViewType is
     * ZOOM_ALL, matching what doBestView frames.
     */
    private fun checkResetButtonNeedShow() {
        if (mapView != null) {
            val map = mapView.map
            val context = mapView.context
            if (map != null) {
                // Local margins for this check only; it shadows the padding field and ignores the
                // padding used for framing.
                val padding = Padding(15, 10, 15, 0)
                if (context != null) {
                    val windowRect = Rect()
                    windowRect.left = padding.left
                    // With top 10 this puts the window's top edge at 0, the top of the screen.
                    windowRect.top = padding.top - 10
                    windowRect.right = SystemUtil.getScreenWidth() - padding.right
                    // Example: a 1080x2340 screen with a 60 px status bar gives the rect (15, 0,
                    // 1065, 2410), so the bottom reaches past the screen height by the status bar
                    // height plus 10.
                    windowRect.bottom = SystemUtil.getScreenHeight() - padding.bottom + WindowUtil.getStatusBarHeight(context) + 10
                    val projection = mapView.map.projection
                    var boundRect: Rect? = null
                    if (projection != null) {
                        val mapElementList: MutableList<IMapElement> = ArrayList()
                        // Under SHOW_START the camera only frames the start side, so end elements
                        // being off screen must not trigger the button.
                        if (DoBestViewType.ZOOM_ALL == bestViewType) {
                            if (endBubbleMarker != null) {
                                mapElementList.add(endBubbleMarker!!)
                            }
                            val circle = endElementController.willingGoCircle
                            if (circle != null && circle.isVisible) {
                                mapElementList.add(circle)
                            }
                            // Both the emptiness check and the null check must pass before station
                            // markers are merged in.
                            if (!CollectionUtil.isEmpty(endElementController.stationMarker)) {
                                if (null != endElementController.stationMarker) {
                                    mapElementList.addAll(endElementController.stationMarker!!)
                                }
                            }
                        }
                        if (startBubbleMarker != null) {
                            mapElementList.add(startBubbleMarker!!)
                        }
                        val mapElement = startElementController.willingGoCircle
                        if (mapElement != null && mapElement.isVisible) {
                            mapElementList.add(mapElement)
                        }
                        if (!CollectionUtil.isEmpty(startElementController.stationMarker)) {
                            if (null != startElementController.stationMarker) {
                                mapElementList.addAll(startElementController.stationMarker!!)
                            }
                        }
                        if (!CollectionUtil.isEmpty(mapElementList)) {
                            val rectList: MutableList<Rect> = ArrayList()
                            // Markers give their screen rect directly, collision markers only
                            // while visible, and circles through the projected corners of their
                            // boundary points; any other element type adds nothing.
                            for (element in mapElementList) {
                                var rect: Rect? = null
                                if (element is Marker) {
                                    rect = element.screenRect
                                } else if (element is CollisionMarker) {
                                    if (element.isVisible) {
                                        rect = element.screenRect
                                    }
                                } else if (element is Circle) {
                                    // A circle with no boundary points contributes no rect.
                                    if (!CollectionUtil.isEmpty(element.bounderPoints)) {
                                        val builder = LatLngBounds.Builder()
                                        element.bounderPoints.forEach { builder.include(it) }
                                        val latLngBounds = builder.build()
                                        if (latLngBounds != null && latLngBounds.northeast != null && latLngBounds.southwest != null) {
                                            val pointNEF = projection.toScreenLocation(latLngBounds.northeast)
                                            val pointSWF = projection.toScreenLocation(latLngBounds.southwest)
                                            // the south-west corner is left and bottom on screen, the north-east one right and top
                                            rect = Rect(pointSWF.x.toInt(), pointNEF.y.toInt(), pointNEF.x.toInt(), pointSWF.y.toInt())
                                        }
                                    }
                                }
                                if (rect != null) {
                                    rectList.add(rect)
                                }
                            }
                            // boundRect is the first rect object itself, so the loop grows it in
                            // place into the union of all rects; for example (10,20,100,80) and
                            // (50,5,120,60) give (10,5,120,80).
                            if (!CollectionUtil.isEmpty(rectList)) {
                                boundRect = rectList[0]
                                for (tempRect in rectList) {
                                    if (tempRect.left < boundRect.left) {
                                        boundRect.left = tempRect.left
                                    }
                                    if (tempRect.top < boundRect.top) {
                                        boundRect.top = tempRect.top
                                    }
                                    if (tempRect.right > boundRect.right) {
                                        boundRect.right = tempRect.right
                                    }
                                    if (tempRect.bottom > boundRect.bottom) {
                                        boundRect.bottom = tempRect.bottom
                                    }
                                }
                            }
                        }
                    }
                    // Crossing any single edge is enough; the metric event is sent only when a
                    // listener is set, and the method returns so the hide call below is skipped.
                    if (boundRect != null && (boundRect.left < windowRect.left || boundRect.right > windowRect.right || boundRect.top < windowRect.top || boundRect.bottom > windowRect.bottom)) {
                        if (resetButtonListener != null) {
                            resetButtonListener!!.onShowResetButton(true)
                            MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                            return
                        }
                    }
                }
            }
            // Reached when everything fits, when no rect could be built, or when map or context is
            // null; the button is hidden in all these cases.
            if (resetButtonListener != null) {
                resetButtonListener!!.onShowResetButton(false)
            }
        }
    }

    /**
     * Applies an address picked on the POI page, as received by the broadcast receiver:
     * addressType 1 updates the start side and 2 the end side. A present base info replaces the
     * POI, re-renders the bubble, moves both markers and refreshes the curve; station info, when
     * present, then redraws that side's circle and stations and re-frames the camera.
     */
    private fun updateAllElement(addressType: Int, result: AddressResult) {
        val context = mapView?.context
        var summaryText: String? = null
        var categoryType = MinibusAddressMarkerData.GET_ON_SIGN
        var markerPoiInfo: RpcPoiBaseInfo? = null
        // Defaults to the start markers; the end branch below swaps both, so the same code below
        // serves either side.
        var pointMarker: Marker? = startDotMarker
        var locationMarker: Marker? = startBubbleMarker
        if (1 == addressType) {
            // Without base info the POI and bubble stay as they were, but any station info in the
            // result is still applied.
            if (result.address.isBaseInforNotEmpty) {
                markerPoiInfo = result.address.base_info
                startPoi = markerPoiInfo
                summaryText = context?.getString(R.string.mini_car_def_start_summary_text)
            }
        } else if (2 == addressType) {
            categoryType = MinibusAddressMarkerData.SEND_OFF_SIGN
            if (result.address.isBaseInforNotEmpty) {
                markerPoiInfo = result.address.base_info
                endPoi = markerPoiInfo
                summaryText = context?.getString(R.string.mini_car_def_end_summary_text)
            }
            pointMarker = endDotMarker
            locationMarker = endBubbleMarker
        }
        if (null != markerPoiInfo) {

            // A fresh bubble view is rendered to a bitmap each time and replaces the marker's
            // icon, since marker icons are bitmaps and not live views.
            if (null != context && null != locationMarker) {
                val markerView = MinibusBubbleMarkerView(context)
                val markerData = createAddressMarkerData(categoryType, markerPoiInfo.displayname ?: "", summaryText ?: "")
                        .setShowRightArrow(true)
                        .setSummaryPeriodicColor(createDefaultSummaryColors())
                markerView.show(markerData)
                locationMarker.setIcon(context, BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                locationMarker.setPosition(LatLng(markerPoiInfo.lat, markerPoiInfo.lng))
            }
            pointMarker?.setPosition(LatLng(markerPoiInfo.lat, markerPoiInfo.lng))
            // The POI changed, so the curve is rebuilt or updated with it.
            checkShowBezierCurve2()
        }
        val miniBusStationInfoResult = result.stationInfo
        if (null != miniBusStationInfoResult) {
            if (null != mapView && null != mapView.map) {
                // Station mode 2 skips drawing the circle altogether.
                if (2 != stationMode) {
                    if (markerPoiInfo != null) {
                        // Passes 300f, the same value refreshMarkers uses as its default circle
                        // radius, together with the station result.
                        val radius = MapElementDrawUtils.calculateBestMinibusCircleRadius(markerPoiInfo.lat, markerPoiInfo.lng, miniBusStationInfoResult, 300f)
                        val radiusInfo = miniBusStationInfoResult.busRadius
                        if (null != radiusInfo) {
                            if (1 == addressType) {
                                // Server colors override the fixed fallbacks; a missing or
                                // unparsable string falls back to the same start-side colors that
                                // refreshMarkers uses.
                                val fillColor = parseColorOr(Color.parseColor("#2600CFFF"), radiusInfo.color)
                                val strokeColor = parseColorOr(Color.parseColor("#FF00CFFF"), radiusInfo.border_color)
                                val latLng = LatLng(markerPoiInfo.lat, markerPoiInfo.lng)
                                startElementController.showWillGoCircle(latLng, radius, fillColor, strokeColor, true)
                                startElementController.setCircleVisibility(true)
                            } else {
                                val fillColor = parseColorOr(Color.parseColor("#26FF6600"), radiusInfo.color)
                                val strokeColor = parseColorOr(Color.parseColor("#FFFF6600"), radiusInfo.border_color)
                                val latLng = LatLng(markerPoiInfo.lat, markerPoiInfo.lng)
                                endElementController.showWillGoCircle(latLng, radius, fillColor, strokeColor, true)
                                endElementController.setCircleVisibility(true)
                            }
                        }
                    }
                }
                // Station markers are replaced only when the server asks to show them and sends
                // some; otherwise the previous station markers remain.
                if (miniBusStationInfoResult.showStation && !CollectionUtil.isEmpty(miniBusStationInfoResult.stations)) {
                    if (1 == addressType) {
                        startElementController.removeStationMarkers()
                        // Start stations use z-index 26, above the start markers at 25; end
                        // stations below use 29, above the end markers at 28.
                        startElementController.addStationMarkers(miniBusStationInfoResult.stations, false, R.drawable.map_minibus_station_icon, -1, ZIndexUtil.getZIndex(26))
                    } else {
                        endElementController.removeStationMarkers()
                        endElementController.addStationMarkers(miniBusStationInfoResult.stations, false, R.drawable.map_minibus_station_icon, -1, ZIndexUtil.getZIndex(29))
                    }
                }
            }
            // The pending selection side is cleared only on this path, that is only when station
            // info arrived.
            this.addressType = 0
            // Re-frames with the current view type so the new POI, circle and stations come into
            // view.
            resolvePadding()?.let { doBestView(bestViewType, it) }
        }
    }

    /**
     * Returns three color runs for the bubble summary text: characters 0 to 1 and 6 to 10 share
     * one color, and characters 2 to 5 use another with font_type 1. A new list is built on every
     * call so no two marker data objects share the same mutable list.
     */
    private fun createDefaultSummaryColors(): ArrayList<AddressAttribute> {
        val addressAttributeList = ArrayList<AddressAttribute>()
        val addressAttribute1 = AddressAttribute()
        addressAttribute1.location = 0
        addressAttribute1.length = 2
        addressAttribute1.color = "#65686E"
        addressAttributeList.add(addressAttribute1)
        val addressAttribute2 = AddressAttribute()
        addressAttribute2.location = 2
        addressAttribute2.length = 4
        addressAttribute2.color = "#FF4209"
        addressAttribute2.font_type = 1
        addressAttributeList.add(addressAttribute2)
        val addressAttribute3 = AddressAttribute()
        addressAttribute3.location = 6
        addressAttribute3.length = 5
        addressAttribute3.color = "#65686E"
        addressAttributeList.add(addressAttribute3)
        return addressAttributeList
    }

    /**
     * Logs and returns without running the block when the scene is not valid; nothing is retried
     * later.
     */
    private fun runIfSceneValid(function: () -> Unit) {
        if (!sceneValid) {
            PoiBaseLog.i(logTag, "MiniBusPsgConfirmScene isSceneValid not valid...")
            return
        }
        function()
    }

    /**
     * Needs both POIs and curve info. The first call creates the curve through the component
     * manager and attaches the collision group; later calls update it with a new param carrying
     * the current bestViewType. If the component manager is null, bezierCurve stays null and the
     * next call tries again.
     */
    private fun checkShowBezierCurve2() {
        PoiBaseLog.i(logTag, "checkShowBezierCurve() bestViewType== " + bestViewType + "  mCurveInfo== " + curveInfo.toString())
        if (startPoi == null || endPoi == null || curveInfo == null) {
            return
        }
        val bezierCurveParam = BezierCurveParam(sceneParam?.activity, startPoi!!, endPoi!!, curveInfo!!, bestViewType)
        if (bezierCurve == null) {
            bezierCurve = componentManager?.createMinibusBezierCurveComponent(mapView, bezierCurveParam)
            bezierCurve?.setCollisionGroup(this.collisionGroup)
        } else {
            bezierCurve!!.update(bezierCurveParam)
        }
    }

    private fun createAddressMarkerData(category: Int, poiName: String, addressDesc: String): MinibusAddressMarkerData {
        // 隐藏站点时，上下车点文案  图标均隐藏
        val categoryType = if (stationMode == 2) -1 else category
        val addressDescStr = if (stationMode == 2) "" else addressDesc
        return MinibusAddressMarkerData(categoryType, poiName, addressDescStr)
    }

    /**
     * Records padding and type so later redraws reuse them, then moves the camera: ZOOM_ALL fits
     * every existing marker, station marker and visible circle; SHOW_START pads the map and
     * animates to the start POI at a zoom the start controller derives from the vendor's base
     * level; any other type only changes the recorded state. The curve is updated last so it
     * receives the new view type.
     */
    override fun doBestView(type: DoBestViewType, padding: Padding) {
        PoiBaseLog.i(logTag, "doBestView, curType = $bestViewType type = $type")
        this.padding = padding
        bestViewType = type
        when (type) {
            DoBestViewType.ZOOM_ALL -> BestViewUtil.doBestView(
                mapView?.map,
                true,
                mutableListOf<IMapElement>().apply {
                    startBubbleMarker?.let { add(it) }
                    endBubbleMarker?.let { add(it) }
                    startDotMarker?.let { add(it) }
                    endDotMarker?.let { add(it) }
                    startElementController.stationMarker?.let { addAll(it) }
                    startElementController.willingGoCircle?.let { if (it.isVisible) add(it) }
                    endElementController.stationMarker?.let { addAll(it) }
                    endElementController.willingGoCircle?.let { if (it.isVisible) add(it) }
                },
                padding,
                Padding(0, 0, 0, 0),
            )
            // With no start POI the camera stays where it is, though the type is still recorded.
            DoBestViewType.SHOW_START -> startPoi?.let {
                mapView?.map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                val bestZoom = startElementController.calculateBestViewZoomLevel(BestViewUtil.getBestViewLevel(mapView?.mapVendor, mapView?.context))
                mapView?.map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.lat, it.lng), bestZoom))
            }
            else -> Unit
        }
        checkShowBezierCurve2()
    }

    /**
     * Uses the stored padding, or the scene param's padding when none is stored; a null result
     * makes callers skip framing.
     */
    private fun resolvePadding() = (padding ?: sceneParam?.padding?.padding)

    override fun getID(): String {
        return "MINIBUS_PSG_CONFIRM_SCENE_ID"
    }

    /**
     * Only attaches the listener if the end bubble already exists, so this must be called after
     * enter() created it; markers created after a leave() and enter() start without a listener.
     */
    override fun endMarkerClick(listener: Map.OnMarkerClickListener) {
        PoiBaseLog.i(logTag, "endMarkerClick")
        if (null != endBubbleMarker) {
            endBubbleMarker!!.setOnMarkerClickListener(Map.OnMarkerClickListener { marker -> listener.onMarkerClick(marker) })
        }
    }

    /**
     * Order matters: location settings first, then POIs from the scene param, then the gesture
     * listener and collision group, then markers and framing, then the receiver, and sceneValid is
     * set last so gated calls are dropped until setup is done.
     */
    override fun enter() {
        PoiBaseLog.i(logTag, "enter")
        componentManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        if (null != sceneParam && null != sceneParam.activity) {
            PoiBaseLog.i(logTag, "NetUnion: true")
            DIDILocationManager.getInstance(sceneParam.activity).setBusinessNetUnion(true)
            // The product id comes from bizId when present; otherwise the fixed value on the next
            // branch is used.
            if (null != sceneParam.bizId) {
                PoiBaseLog.i(logTag, "NetUnion: productId: " + sceneParam.bizId!!.bizId)
                DIDILocationManager.getInstance(sceneParam.activity).setProductId(sceneParam.bizId!!.bizId.toString())
            } else {
                PoiBaseLog.i(logTag, "NetUnion: productId: 260")
                DIDILocationManager.getInstance(sceneParam.activity).setProductId("260")
            }
        }
        // The scene param's POIs replace the current ones only when present; otherwise POIs left
        // from an earlier session are kept.
        if (null != sceneParam && null != sceneParam.start) {
            startPoi = sceneParam.start!!.base_info
        }
        if (null != sceneParam && null != sceneParam.end) {
            endPoi = sceneParam.end!!.base_info
        }
        if (null != mapView && null != mapView.map) {
            mapView.map.addOnMapGestureListener(mapGestureListener)
            // The collision group must exist before any curve is created, since
            // checkShowBezierCurve2 attaches it on creation.
            collisionGroup = mapView.map.addCollisionGroup(CollisionGroupOption())
        }
        // Draws whatever POIs are known and frames the camera on the start side.
        refreshMarkers()
        // A broadcast arriving before sceneValid is set a few lines below is ignored by
        // runIfSceneValid.
        if (null != mapView && null != mapView.context && null != addressReceiver) {
            val intentFilter = IntentFilter("sdk_address_minibus_selected_action")
            LocalBroadcastManager.getInstance(mapView.context).registerReceiver(addressReceiver, intentFilter)
        }
        sceneValid = true

        MinibusOmegaUtils.trackMinibusSceneShowEvent()
    }

    @ColorInt
    private fun parseColorOr(@ColorInt defaultColor: Int, colorInfo: String?): Int {
        if (!TextUtils.isEmpty(colorInfo)) {
            try {
                return Color.parseColor(colorInfo)
            } catch (e: Exception) {
                PoiBaseLog.i(logTag, "parse color fail! $colorInfo")
            }
        }
        return defaultColor
    }

    /**
     * Redraws both sides from startPoi and endPoi: for each known POI it creates or moves the dot,
     * re-renders and places the bubble, draws the default circle or hides it in mode 2, and clears
     * station markers; then it frames SHOW_START. Station markers and server radii are not
     * restored here; setStationToken or an address broadcast adds them again.
     */
    private fun refreshMarkers() {
        val map = mapView?.map
        val context = mapView?.context
        if (null != sceneParam && null != map && null != context) {
            if (startPoi != null) {
                if (startDotMarker == null) {
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(startPoi?.lat ?: 0.0, startPoi?.lng ?: 0.0))
                    markerOption.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.minibus_pin_bottom_dot))
                    // The dot is centered on the point, while the bubble below is anchored at its
                    // bottom center so its tip touches the point.
                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.setIs3D(false)
                    markerOption.visible(true)
                    // Start elements use z-index 25 and end elements 28, so end markers draw above
                    // start markers where they overlap.
                    markerOption.zIndex(ZIndexUtil.getZIndex(25))
                    startDotMarker = map.addMarker(markerOption)
                } else {
                    startDotMarker?.position = LatLng(startPoi!!.lat, startPoi!!.lng)
                }

                // The bubble is re-rendered on every refresh because the station mode or POI name
                // may have changed its text.
                val markerView = MinibusBubbleMarkerView(context)
                val markerData = createAddressMarkerData(MinibusAddressMarkerData.GET_ON_SIGN, startPoi?.displayname ?: "",
                        context.getString(R.string.mini_car_def_start_summary_text))
                        .setShowRightArrow(true)
                        .setSummaryPeriodicColor(createDefaultSummaryColors())
                markerView.show(markerData)

                if (startBubbleMarker == null) {
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(startPoi?.lat ?: 0.0, startPoi?.lng ?: 0.0))
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                    markerOption.anchor(0.5f, 1f)
                    markerOption.setIs3D(false)
                    markerOption.zIndex(ZIndexUtil.getZIndex(25))
                    startBubbleMarker = map.addMarker(markerOption)
                } else {
                    startBubbleMarker?.position = LatLng(startPoi!!.lat, startPoi!!.lng)
                    startBubbleMarker?.setIcon(context, BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                }

                if (stationMode != 2) {
                    val latLng = LatLng(startPoi?.lat ?: 0.0, startPoi?.lng ?: 0.0)
                    val fillColor = Color.parseColor("#2600CFFF")
                    val strokeColor = Color.parseColor("#FF00CFFF")
                    // Default radius 300f and fixed colors; server values replace them later
                    // through setStationToken or updateAllElement.
                    startElementController.showWillGoCircle(latLng, 300f, fillColor, strokeColor, false)
                    startElementController.setCircleVisibility(true)
                } else {
                    // In mode 2 the circle is hidden, not removed, so a later refresh in another
                    // mode shows it again.
                    startElementController.setCircleVisibility(false)
                }
                // Clears stations from any earlier POI so stale stations do not remain around a
                // moved point.
                startElementController.removeStationMarkers()
            }

            if (endPoi != null) {
                if (endDotMarker == null) {
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(endPoi?.lat ?: 0.0, endPoi?.lng ?: 0.0))
                    markerOption.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.minibus_pin_bottom_dot))
                    markerOption.anchor(0.5f, 0.5f)
                    markerOption.setIs3D(false)
                    markerOption.visible(true)
                    markerOption.zIndex(ZIndexUtil.getZIndex(28))
                    endDotMarker = map.addMarker(markerOption)
                } else {
                    endDotMarker?.position = LatLng(endPoi!!.lat, endPoi!!.lng)
                }

                val markerView = MinibusBubbleMarkerView(context)
                val markerData = createAddressMarkerData(MinibusAddressMarkerData.SEND_OFF_SIGN, endPoi?.displayname ?: "",
                        context.getString(R.string.mini_car_def_end_summary_text))
                        .setShowRightArrow(true)
                        .setSummaryPeriodicColor(createDefaultSummaryColors())
                markerView.show(markerData)

                if (endBubbleMarker == null) {
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(endPoi?.lat ?: 0.0, endPoi?.lng ?: 0.0))
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                    markerOption.anchor(0.5f, 1f)
                    markerOption.setIs3D(false)
                    markerOption.zIndex(ZIndexUtil.getZIndex(28))
                    endBubbleMarker = map.addMarker(markerOption)
                } else {
                    endBubbleMarker?.position = LatLng(endPoi!!.lat, endPoi!!.lng)
                    endBubbleMarker?.setIcon(context, BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                }

                if (stationMode != 2) {
                    val latLng = LatLng(endPoi?.lat ?: 0.0, endPoi?.lng ?: 0.0)
                    val fillColor = Color.parseColor("#26FF6600")
                    val strokeColor = Color.parseColor("#FFFF6600")
                    endElementController.showWillGoCircle(latLng, 300f, fillColor, strokeColor, false)
                    endElementController.setCircleVisibility(true)
                } else {
                    endElementController.setCircleVisibility(false)
                }
                // Same clearing for the end side.
                endElementController.removeStationMarkers()
            }
            // Always SHOW_START, so a refresh replaces an earlier ZOOM_ALL state.
            resolvePadding()?.let { doBestView(DoBestViewType.SHOW_START, it) }
        }
    }

    /**
     * Clears sceneValid first so pending station callbacks, broadcasts and map-stable events do
     * nothing from here on, then removes markers, listeners, route, collision group, controller
     * elements and the receiver. startPoi, endPoi, stationMode, padding and bestViewType are kept
     * for a later enter().
     */
    override fun leave() {
        PoiBaseLog.i(logTag, "leave")
        sceneValid = false
        if (null != mapView) {
            if (null != mapView.map) {
                if (null != startBubbleMarker) {
                    // The click listeners are detached before removal so removed markers do not
                    // keep references to them.
                    startBubbleMarker!!.setOnMarkerClickListener(null)
                }
                mapView.map.remove(startBubbleMarker)
                startBubbleMarker = null
                mapView.map.remove(startDotMarker)
                startDotMarker = null
                if (null != endBubbleMarker) {
                    endBubbleMarker!!.setOnMarkerClickListener(null)
                }
                mapView.map.remove(endBubbleMarker)
                endBubbleMarker = null
                mapView.map.remove(endDotMarker)
                endDotMarker = null
                mapView.map.removeOnMapGestureListener(mapGestureListener)
                // Removes the curve while it still holds the collision group, which is cleared
                // just after.
                removeRoute()
                collisionGroup?.clearRoute4Collision()
                collisionGroup = null
            }
        }
        // Runs even when the map view or its map is null, so controller elements are always
        // cleared.
        startElementController.removeAllElements()
        endElementController.removeAllElements()
        if (null != mapView && null != mapView.context && null != addressReceiver) {
            LocalBroadcastManager.getInstance(mapView.context).unregisterReceiver(addressReceiver)
        }
    }

    /**
     * Only logs; the scene keeps its map elements while paused.
     */
    override fun onPause() {
        PoiBaseLog.i(logTag, "pause")
    }

    override fun onResume() {
        PoiBaseLog.i(logTag, "resume")
    }

    /**
     * Destroys the curve, detaches it from the collision group and clears curveInfo, so
     * checkShowBezierCurve2 draws nothing until updateRouteInfo supplies new info.
     */
    override fun removeRoute() {
        PoiBaseLog.i(logTag, "removeRoute()")
        bezierCurve?.destroy()
        bezierCurve?.setCollisionGroup(null)
        bezierCurve = null
        curveInfo = null
    }

    /**
     * A null padding uses DEFAULT_PADDING, not the padding stored by the last doBestView.
     */
    override fun resetToBestView(padding: Padding?) {
        if (padding == null) {
            doBestView(bestViewType, DEFAULT_PADDING)
        } else {
            doBestView(bestViewType, padding)
        }
    }

    /**
     * Opens the POI page for the side in poiSelectParam.addressType when the scene is valid. The
     * param is adjusted first: map entrances off, local broadcast on, common-address view shown,
     * caller id set. The selected address then comes back through addressReceiver.
     */
    override fun selectAllPoi(activity: Activity?, poiSelectParam: PoiSelectParam<*, *>?, requestCode: Int, forceSug: Boolean) {
        PoiBaseLog.i(logTag, "selectAllPoi isValid = $sceneValid")
        runIfSceneValid {
            if (null == poiSelectParam) {
                return@runIfSceneValid
            }
            poiSelectParam.isDispalyDestinationMapEntranceV6 = false
            poiSelectParam.isDisplayDepartureMapEntranceV8 = false
            poiSelectParam.isSendLocalBroadcast = true
            poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
            poiSelectParam.callerId = "minibus"
            // Stored before the page opens so the receiver knows which side the returned address
            // is for; a value other than 1 or 2 is stored but opens no page.
            addressType = poiSelectParam.addressType
            when (poiSelectParam.addressType) {
                1 -> {
                    if (null != didiAddressApi) {
                        didiAddressApi.selectPoiSelect(activity, poiSelectParam, requestCode, true)
                    }
                }
                2 -> {
                    if (null != didiAddressApi) {
                        didiAddressApi.selectPoiSelect(activity, poiSelectParam, requestCode, true)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; the next map-stable event reports to the new one.
     */
    override fun setShowResetButtonListener(resetButtonListener: IShowResetButtonListener) {
        this.resetButtonListener = resetButtonListener
    }

    /**
     * Requests station info for the given tokens and current POIs. On success, while the scene is
     * still valid, it repositions both sides' markers, redraws circles with server radius and
     * colors, replaces station markers, re-renders bubbles from the server's bubble text and
     * re-frames the camera. On failure it only makes existing circles visible again. Returns early
     * without a map context.
     */
    override fun setStationToken(startToken: String?, endToken: String?) {
        if (null == mapView || null == mapView.context) {
            return
        }
        val miniBusStationParam = MiniBusStationParam()
        miniBusStationParam.accKey = sceneParam?.bizId?.acckey
        // sceneParam and its bizId must be non-null here, or the !! throws before any request is
        // sent.
        miniBusStationParam.productid = sceneParam?.bizId?.bizId!!
        miniBusStationParam.mapType = MapUtil.getVendorName(mapView.mapVendor) //transfer map type
        miniBusStationParam.coordinateType = MapUtil.getCoordType(mapView.mapVendor)
        miniBusStationParam.token = sceneParam?.user?.token //可为空
        miniBusStationParam.userId = sceneParam?.user?.passengerId //可为空
        miniBusStationParam.callerId = "minibus"
        miniBusStationParam.requestScene = "all_info_by_single_token"
        miniBusStationParam.startToken = startToken
        miniBusStationParam.endToken = endToken
        miniBusStationParam.pageType = 1
        // Each POI is sent only when known; a missing one leaves that field of the request unset.
        if (null != startPoi) {
            val rpcPoi = RpcPoi()
            rpcPoi.base_info = startPoi
            miniBusStationParam.startPoi = rpcPoi
        }
        if (null != endPoi) {
            val rpcPoi = RpcPoi()
            rpcPoi.base_info = endPoi
            miniBusStationParam.endPoi = rpcPoi
        }
        if (null != poiBaseApi) {
            poiBaseApi.getMiniBusStations(miniBusStationParam, object : IHttpListener<MiniBusStationInfoResult?> {
                override fun onSuccess(miniBusStationInfoResult: MiniBusStationInfoResult?) {
                    // Validity is checked when the response arrives, so a response landing after
                    // leave() changes nothing.
                    runIfSceneValid {
                        if (null != miniBusStationInfoResult) {
                            if (null != mapView && null != mapView.map) {
                                PoiBaseLog.i(logTag, "startPoi: $startPoi")
                                if (startPoi != null) {
                                    startBubbleMarker?.position = LatLng(startPoi?.lat ?: 0.0, startPoi?.lng ?: 0.0)
                                    startDotMarker?.position = LatLng(startPoi?.lat ?: 0.0, startPoi?.lng ?: 0.0)
                                }
                                if (stationMode != 2) {
                                    if (null != miniBusStationInfoResult.startStationInfo) {
                                        if (null != miniBusStationInfoResult.startStationInfo?.busRadius) {
                                            if (null != startPoi) {
                                                val center = LatLng(startPoi?.lat ?: 0.0, startPoi?.lng ?: 0.0)
                                                val fillColor = parseColorOr(Color.parseColor("#2600CFFF"), miniBusStationInfoResult.startStationInfo?.busRadius?.color)
                                                val strokeColor = parseColorOr(Color.parseColor("#FF00CFFF"), miniBusStationInfoResult.startStationInfo?.busRadius?.border_color)
                                                // The server radius is passed as the base value, or
                                                // 0f when the server sends none.
                                                val radius = MapElementDrawUtils.calculateBestMinibusCircleRadius(center.latitude, center.longitude, miniBusStationInfoResult.startStationInfo, miniBusStationInfoResult.startStationInfo?.busRadius?.radius?.toFloat() ?: 0f)
                                                startElementController.showWillGoCircle(LatLng(center.latitude, center.longitude), radius, fillColor, strokeColor, false)
                                                startElementController.setCircleVisibility(true)
                                            }
                                        }
                                    }
                                }
                                // Stations are cleared even when the response has none to show,
                                // unlike updateAllElement, which keeps old stations in that case.
                                startElementController.removeStationMarkers()
                                if (null != miniBusStationInfoResult.startStationInfo && !CollectionUtil.isEmpty(miniBusStationInfoResult.startStationInfo?.stations) && miniBusStationInfoResult.startStationInfo?.showStation == true) {
                                    startElementController.addStationMarkers(miniBusStationInfoResult.startStationInfo?.stations, false, R.drawable.map_minibus_station_icon, -1, ZIndexUtil.getZIndex(26))
                                }
                                val startBubbleInfo = miniBusStationInfoResult.startBubbleInfo
                                if (null != mapView && null != mapView.context) {
                                    val context = mapView.context
                                    val startBubble = startBubbleInfo?.bubbleInfo
                                    val topInfo = startBubble?.bubbleTop
                                    val bottomInfo = startBubble?.bubbleBottom
                                    val markerView = MinibusBubbleMarkerView(context)
                                    // The title falls back to the POI name and the summary to the
                                    // default start text; with server summary text, its own color
                                    // runs are used, otherwise the default runs. Example: empty
                                    // top text and bottom text "X" give the POI name as title, "X"
                                    // as summary and the server's contentattribute as colors.
                                    val markerData = createAddressMarkerData(MinibusAddressMarkerData.GET_ON_SIGN, if (TextUtils.isEmpty(topInfo?.content)) (startPoi?.displayname
                                            ?: "") else (topInfo?.content
                                            ?: ""), if (TextUtils.isEmpty(bottomInfo?.content)) context.getString(R.string.mini_car_def_start_summary_text) else (bottomInfo?.content
                                            ?: ""))
                                            .setShowRightArrow(true)
                                            .setSummarySingleColor(bottomInfo?.contentColor)
                                            .setSummaryPeriodicColor(if (TextUtils.isEmpty(bottomInfo?.content)) createDefaultSummaryColors() else bottomInfo?.contentattribute)
                                    markerView.show(markerData)
                                    startBubbleMarker?.setIcon(context, BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                                }
                                PoiBaseLog.i(logTag, "endPoi: $endPoi")
                                if (endPoi != null) {
                                    endBubbleMarker?.position = LatLng(endPoi?.lat ?: 0.0, endPoi?.lng ?: 0.0)
                                    endDotMarker?.position = LatLng(endPoi?.lat ?: 0.0, endPoi?.lng ?: 0.0)
                                }
                                if (stationMode != 2) {
                                    if (null != miniBusStationInfoResult.endStationInfo) {
                                        if (null != miniBusStationInfoResult.endStationInfo?.busRadius) {
                                            if (null != endPoi) {
                                                val center = LatLng(endPoi?.lat ?: 0.0, endPoi?.lng ?: 0.0)
                                                val fillColor = parseColorOr(Color.parseColor("#26FF6600"), miniBusStationInfoResult.endStationInfo?.busRadius?.color)
                                                val strokeColor = parseColorOr(Color.parseColor("#FFFF6600"), miniBusStationInfoResult.endStationInfo?.busRadius?.border_color)
                                                val radius = MapElementDrawUtils.calculateBestMinibusCircleRadius(center.latitude, center.longitude, miniBusStationInfoResult.endStationInfo, miniBusStationInfoResult.endStationInfo?.busRadius?.radius?.toFloat() ?: 0f)
                                                endElementController.showWillGoCircle(LatLng(center.latitude, center.longitude), radius, fillColor, strokeColor, false)
                                                endElementController.setCircleVisibility(true)
                                            }
                                        }
                                    }
                                }
                                endElementController.removeStationMarkers()
                                if (null != miniBusStationInfoResult.endStationInfo && !CollectionUtil.isEmpty(miniBusStationInfoResult.endStationInfo?.stations) && miniBusStationInfoResult.endStationInfo?.showStation == true) {
                                    endElementController.addStationMarkers(miniBusStationInfoResult.endStationInfo?.stations, false, R.drawable.map_minibus_station_icon, -1, ZIndexUtil.getZIndex(29))
                                }
                                val endBubbleInfo = miniBusStationInfoResult.endBubbleInfo
                                if (null != mapView && null != mapView.context) {
                                    val context = mapView.context
                                    val endBubble = endBubbleInfo?.bubbleInfo
                                    val topInfo = endBubble?.bubbleTop
                                    val bottomInfo = endBubble?.bubbleBottom
                                    val markerView = MinibusBubbleMarkerView(context)
                                    val markerData = createAddressMarkerData(MinibusAddressMarkerData.SEND_OFF_SIGN, if (TextUtils.isEmpty(topInfo?.content)) (endPoi?.displayname
                                            ?: "") else (topInfo?.content
                                            ?: ""), if (TextUtils.isEmpty(bottomInfo?.content)) context.getString(R.string.mini_car_def_end_summary_text) else (bottomInfo?.content
                                            ?: ""))
                                            .setShowRightArrow(true)
                                            .setSummarySingleColor(bottomInfo?.contentColor)
                                            .setSummaryPeriodicColor(if (TextUtils.isEmpty(bottomInfo?.content)) createDefaultSummaryColors() else bottomInfo?.contentattribute)
                                    markerView.show(markerData)
                                    endBubbleMarker?.setIcon(context, BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)))
                                }
                            }
                            // Re-frames with the current view type once both sides are redrawn.
                            resolvePadding()?.let { doBestView(bestViewType, it) }
                        }
                    }
                }

                // No radius, station or bubble changes on failure; in mode 2 the circles stay as
                // they are.
                override fun onFail(e: IOException?) {
                    if (stationMode != 2) {
                        startElementController.getWillingGoCircle()?.setVisible(true)
                        endElementController.getWillingGoCircle()?.setVisible(true)
                    }
                }
            })
        }
    }

    /**
     * Like endMarkerClick, only attaches if the start bubble already exists.
     */
    override fun startMarkerClick(listener: Map.OnMarkerClickListener) {
        PoiBaseLog.i(logTag, "startMarkerClick")
        if (null != startBubbleMarker) {
            startBubbleMarker!!.setOnMarkerClickListener(Map.OnMarkerClickListener { marker -> listener.onMarkerClick(marker) })
        }
    }

    /**
     * Stores the mode and redraws at once; refreshMarkers does not check sceneValid, and it clears
     * station markers and moves the camera back to SHOW_START.
     */
    override fun switchStationMode(stationMode: Int) {
        PoiBaseLog.i(logTag, "switchStationMode() stationMode== $stationMode")
        this.stationMode = stationMode
        refreshMarkers()
    }

    /**
     * A null route info sets curveInfo to null, so checkShowBezierCurve2 returns early and an
     * existing curve is left unchanged.
     */
    override fun updateRouteInfo(combinedRouteInfo: CombinedRouteInfo?) {
        PoiBaseLog.i(logTag, "updateRouteInfo() isSceneValid== " + sceneValid + "  routeInfo=null? " + combinedRouteInfo.toString())
        if (!sceneValid) {
            return
        }
        curveInfo = combinedRouteInfo?.curveInfo
        checkShowBezierCurve2()
    }

    /**
     * A null model or null side keeps the previous POI, so one side can be updated alone;
     * refreshMarkers then redraws both sides.
     */
    override fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        runIfSceneValid(fun() {
            if (null != startEndMarkerModel && null != startEndMarkerModel.start) {
                startPoi = startEndMarkerModel.start
            }
            if (null != startEndMarkerModel && null != startEndMarkerModel.end) {
                endPoi = startEndMarkerModel.end
            }
            refreshMarkers()
        })
    }

    /**
     * Same steps as the Activity overload, opening the page from a fragment.
     */
    override fun selectAllPoi(fragment: Fragment?, poiSelectParam: PoiSelectParam<*, *>?, requestCode: Int,
                              forceSug: Boolean) {
        PoiBaseLog.i(logTag, "selectAllPoi isValid = $sceneValid")
        runIfSceneValid {
            if (null == poiSelectParam) {
                return@runIfSceneValid
            }
            poiSelectParam.isDispalyDestinationMapEntranceV6 = false
            poiSelectParam.isDisplayDepartureMapEntranceV8 = false
            poiSelectParam.isSendLocalBroadcast = true
            poiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW
            poiSelectParam.callerId = "minibus"
            addressType = poiSelectParam.addressType
            when (poiSelectParam.addressType) {
                1 -> {
                    if (null != didiAddressApi) {
                        didiAddressApi.selectPoiSelect(fragment, poiSelectParam, requestCode, true)
                    }
                }
                2 -> {
                    if (null != didiAddressApi) {
                        didiAddressApi.selectPoiSelect(fragment, poiSelectParam, requestCode, true)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Hands selection to MapODManager without setting addressType, so the address broadcast path
     * does not learn a side from this call.
     */
    override fun selectAllPoi(producerModel: ODProducerModel, selectPoiConfig: ODSelectPoiConfig) {
        PoiBaseLog.i(logTag, "selectAllPoi producerModel: $producerModel, selectPoiConfig: $selectPoiConfig")
        runIfSceneValid(fun() {
            MapODManager.getInstance().startSelectPoi(producerModel, selectPoiConfig)
        })
    }

    fun update(param: MiniBusPsgConfirmSceneParam?) {
        // to do nothings
    }

    companion object {
        /**
         * Initial value of padding and the padding resetToBestView uses when given null.
         */
        val DEFAULT_PADDING = Padding(100, 0, 100, 500)
    }

    /**
     * Runs after the property initializers above and assigns each field declared without an
     * initial value; mapView must be non-null here.
     */
    init {
        val context = mapView!!.context
        didiAddressApi = DidiAddressApiFactory.createDidiAddress(context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(context)
        // Reacts only to the minibus selection action and applies the serialized AddressResult
        // under "minibus_address" with the side recorded by selectAllPoi; a missing extra or
        // another action does nothing.
        addressReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                runIfSceneValid(fun() {
                    if (intent != null && "sdk_address_minibus_selected_action" == intent.action) {
                        val addressResult = intent.getSerializableExtra("minibus_address") as AddressResult?
                        if (null != addressResult) {
                            updateAllElement(addressType, addressResult)
                        }
                    }
                })
            }
        }
        // Both controllers draw on the same map, one per side.
        startElementController = MiniBusMapElementController(context, mapView.map)
        endElementController = MiniBusMapElementController(context, mapView.map)
        // Every gesture callback returns false so no gesture is consumed; only onMapStable does
        // work.
        mapGestureListener = object : Map.OnMapGestureListener {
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
                return false
            }

            override fun onFling(x: Float, y: Float): Boolean {
                return false
            }

            override fun onLongPress(x: Float, y: Float): Boolean {
                return false
            }

            // Re-checks whether the framed elements still fit the screen after each camera change
            // while the scene is valid.
            override fun onMapStable() {
                if (!sceneValid) {
                    return
                }
                checkResetButtonNeedShow()
            }
        }
    }
}
