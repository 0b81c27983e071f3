/*
 * Draws and maintains the map for a minibus order-confirm scene: a dot marker, a bubble collision
 * marker and a surrounding circle for the pickup address and again for the drop-off address, a
 * curve between them, and the camera framing. enter() has to run before the other methods, because
 * it creates the two element controllers, the collision group and the gesture listener, registers
 * a local broadcast receiver and finally sets isSceneValid; leave() clears the flag and removes
 * all of these. New addresses arrive through update(), updateStartEndMarker() or the broadcast
 * receiver. Each path rewrites startAddress/endAddress, redraws the markers and circles, and ends
 * in doBestView(), which stores the framing mode and padding and then refreshes the curve through
 * checkShowBezierCurve(). When the camera settles, onMapStable compares the on-screen bounds of
 * the drawn elements with the screen and tells the reset-button listener whether to show the
 * button.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.Projection
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.Circle
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.LatLngBounds
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.component.IComponent
import com.didi.map.flow.component.curveroute.ICurveRouteComponent
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.minibus.BezierCurveParam
import com.didi.map.flow.scene.minibus.DMiniBusPsgConfirmComponent
import com.didi.map.flow.scene.minibus.MinibusBezierCurve
import com.didi.map.flow.scene.minibus.MinibusOmegaUtils
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.od.MapODManager
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressResult
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult
import com.sdk.poibase.model.minibus.MiniBusStationParam
import com.sdk.poibase.model.poi.AddressAttribute
import java.io.IOException

/**
 * The constructor dereferences mapView with !! in init, so passing a null mapView throws there;
 * every later null check on mapView only guards against that same field, which can no longer
 * become null.
 */
class MiniBusConfirmComponent(
    params: OrderConfirmSceneParam?,
    mapView: MapView?,
    manager: ComponentManager?
) : ConfirmControllerImp(),
    IOrderConfirmComponent {
    companion object {
        val DEFAULT_PADDING: Padding = Padding(
            100,
            0,
            100,
            0
        )
    }

    private val TAG = MiniBusConfirmComponent::class.java.simpleName
    private val mapView: MapView?
    private var sceneParam: OrderConfirmSceneParam? = params
    private val componentManager: ComponentManager?

    private var startAddress: RpcPoiBaseInfo? = null //起点Marker显示内容
    private var startMarker: CollisionMarker? = null
    private var startDotMarker: Marker? = null
    private var endAddress: RpcPoiBaseInfo? = null //终点Marker显示内容
    private var endMarker: CollisionMarker? = null
    private var endDotMarker: Marker? = null
    private var addressSelectedReceiver: BroadcastReceiver? = null
    /**
     * The last framing mode passed to doBestView. update, showStartEndMarkers, updateAllElement
     * and resetToBestView reuse it, the curve parameters copy it, and checkResetButtonNeedShow
     * reads it to decide whether drop-off elements count toward the visible area.
     */
    private var bestViewType: DoBestViewType
    /**
     * Both controllers are assigned only in enter(), so doBestView, leave, update,
     * updateAllElement and the station callbacks throw UninitializedPropertyAccessException if
     * they run before the first enter().
     */
    private lateinit var mapElementControllerPick: MiniBusMapElementController
    private lateinit var mapElementControllerDrop: MiniBusMapElementController
    private var showResetButtonListener: IShowResetButtonListener? = null
    private var mapGestureListener: Map.OnMapGestureListener? = null
    private var bestViewCount = 0
    /**
     * This is the padding from the most recent doBestView call. resolvePadding prefers it over the
     * scene's paddingGetter, so once any framing has happened the scene padding is no longer
     * consulted.
     */
    var currentPadding: Padding? = null
    /**
     * Set by updateRouteInfo and cleared by removeRoute. While it is null, checkShowBezierCurve
     * neither creates nor updates the curve.
     */
    private var curveInfo: CurveInfo? = null
    /**
     * Created on the first checkShowBezierCurve that has both addresses and curveInfo, then
     * updated in place until removeRoute destroys it and sets it back to null.
     */
    private var bezierCurve: MinibusBezierCurve? = null
    /**
     * Created in enter() only when the map exists. Both bubble markers and the curve are attached
     * to it, and without it addCollisionMarker returns null, so no bubbles are drawn.
     */
    private var collisionGroup: CollisionGroup? = null
    private var isSceneValid = false //controller的生命周期,当Component为Invalid之后isSceneValid为false 不执行初始化
    /**
     * Both APIs are created once per instance from the map view's context. addressApi launches the
     * address pages, and poiBaseApi fetches station data in setStationToken.
     */
    private val addressApi: IDidiAddressApi?
    private val poiBaseApi: IPoiBaseApi?

    init {
        this.mapView = mapView
        componentManager = manager
        bestViewType = DoBestViewType.SHOW_START
        val context = mapView!!.context
        addressApi = DidiAddressApiFactory.createDidiAddress(context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(context)
    }

    /**
     * Returns currentPadding if doBestView has already run, otherwise the scene's paddingGetter
     * padding, otherwise null. Callers skip framing entirely on null.
     */
    private fun resolvePadding(): Padding? {
        var padding = currentPadding
        if (padding == null) {
            if (sceneParam != null && sceneParam!!.paddingGetter != null) {
                padding = sceneParam!!.paddingGetter.padding
            }
        }
        return padding
    }

    /**
     * Runs the block only between the end of enter() and the start of leave(). Otherwise it logs
     * and drops the block, so late broadcasts, network callbacks and page launches do nothing
     * after the scene is left.
     */
    fun doIfSceneValid(function: () -> Unit) {
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, "isSceneValid not valid...")
            return
        }
        function.invoke()
    }

    /**
     * Builds three back-to-back colour spans over the bubble summary text, each span starting
     * where the previous one ends. Traced: the head covers location 0 with length 2, the key part
     * starts at 0+2=2 with length 4 and font_type 1, and the tail starts at 2+4=6 with length 5,
     * so characters 0 through 10 are styled. A new list is built on every call.
     */
    private fun createBubbleDefSummaryColor(): ArrayList<AddressAttribute> {
        val summaryAddressAttributes = ArrayList<AddressAttribute>()
        val headText = AddressAttribute()
        headText.location = 0
        headText.length = 2
        headText.color = "#65686E"
        summaryAddressAttributes.add(headText)

        val keyText = AddressAttribute()
        keyText.location = headText.location + headText.length
        keyText.length = 4
        keyText.color = "#FF4209"
        keyText.font_type = 1
        summaryAddressAttributes.add(keyText)

        val tailText = AddressAttribute()
        tailText.location = keyText.location + keyText.length
        tailText.length = 5
        tailText.color = "#65686E"
        summaryAddressAttributes.add(tailText)
        return summaryAddressAttributes
    }

    /**
     * Needs startAddress, endAddress and curveInfo all non-null. If any is missing it returns and
     * leaves any curve already drawn as it was.
     */
    private fun checkShowBezierCurve() {
        PoiBaseLog.i(
            TAG,
            "checkShowBezierCurve() bestViewType== " + bestViewType + "  mCurveInfo== " + (if (curveInfo == null) "null" else curveInfo!!.toString())
        )
        if (startAddress == null || endAddress == null || curveInfo == null) {
            return
        }
        // The parameter captures the current bestViewType, so a call made right after doBestView
        // sends the new mode to the curve.
        val bParam = BezierCurveParam(sceneParam?.mActivity, startAddress!!, endAddress!!, curveInfo!!, bestViewType)
        if (bezierCurve == null) {
            // The first creation goes through the component manager and is then handed the shared
            // collision group. If componentManager is null, bezierCurve stays null and the next
            // call tries again.
            bezierCurve = componentManager?.createMinibusBezierCurveComponent(mapView, bParam)
            bezierCurve?.setCollisionGroup(collisionGroup)
        } else {
            bezierCurve!!.update(bParam)
        }
    }

    /**
     * Stores the padding and type before anything else, so that later resolvePadding,
     * resetToBestView and checkResetButtonNeedShow reuse them. ZOOM_ALL fits every marker and
     * circle that exists, SHOW_START centres the start address at a computed zoom, and any other
     * type only stores the state and refreshes the curve.
     */
    override fun doBestView(type: DoBestViewType, padding: Padding) {
        PoiBaseLog.i(TAG, "doBestView, curType = $bestViewType type = $type padding:$padding")
        currentPadding = padding
        bestViewType = type
        when (type) {
            DoBestViewType.ZOOM_ALL -> {
                val elements = ArrayList<IMapElement>()
                if (startMarker != null) {
                    elements.add(startMarker!!)
                }
                if (endMarker != null) {
                    elements.add(endMarker!!)
                }
                if (startDotMarker != null) {
                    elements.add(startDotMarker!!)
                }
                if (endDotMarker != null) {
                    elements.add(endDotMarker!!)
                }
                if (mapElementControllerPick.willingGoCircle != null) {
                    elements.add(mapElementControllerPick.willingGoCircle!!)
                }
                if (mapElementControllerDrop.willingGoCircle != null) {
                    elements.add(mapElementControllerDrop.willingGoCircle!!)
                }
                // A copy is needed because the caller's padding object is also kept as
                // currentPadding, and shrinking its bottom directly would make each later reuse
                // shrink it again. Example: with bottom 200 px on a density-3 screen, the framing
                // uses 200 − 90 = 110 px while currentPadding keeps 200.
                val bestViewPadding = Padding(padding.left, padding.top, padding.right, padding.bottom)
                if (mapView != null && mapView.context != null) {
                    // 增加这句话，样式整体在中间部分，不贴近bottom
                    bestViewPadding.bottom = bestViewPadding.bottom - MapUtil.dpToPx(
                        mapView.context,
                        30.0f
                    )
                }

                // The fitting uses only the adjusted padding, with a zero extra padding. If no
                // element exists yet the list is empty, and the result depends on BestViewUtil.
                BestViewUtil.doBestView(
                    if (mapView == null) null else mapView.map,
                    true,
                    elements,
                    bestViewPadding,
                    Padding(0, 0, 0, 0)
                )
            }
            DoBestViewType.SHOW_START -> {
                val start = startAddress
                // If no start address is known, SHOW_START leaves the camera and the map padding
                // untouched.
                if (start != null) {
                    if (mapView != null) {
                        // The padding is applied to the map itself, because animateCamera below is
                        // given only a centre and a zoom level, not a padding.
                        mapView.map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)
                    }
                    // The zoom level comes from the pickup controller, seeded with the
                    // vendor-specific default best-view level for this map view.
                    val show2PointZoomLevel = mapElementControllerPick.calculateBestViewZoomLevel(
                        BestViewUtil.getBestViewLevel(
                            if (mapView == null) null else mapView.mapVendor,
                            if (mapView == null) null else mapView.context
                        )
                    )

                    mapView?.map?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(start.lat, start.lng),
                            show2PointZoomLevel
                        )
                    )
                }
            }
            else -> {
            }
        }
        // Runs after every branch, including the do-nothing one, so the curve always receives the
        // mode that was just stored.
        checkShowBezierCurve()
    }

    /**
     * The order matters. Controllers and the collision group must exist before showStartEndMarkers
     * draws anything, and the receiver is registered before isSceneValid turns true, so broadcasts
     * arriving in that short window are dropped by doIfSceneValid.
     */
    override fun enter() {
        PoiBaseLog.i(TAG, "enter")
        componentManager?.filterComponentsWhenSceneChanged(
            emptyList<String>(),
            emptyList<String>()
        )
        addressSelectedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                doIfSceneValid {
                    // A missing extra, or one that is not an AddressResult, gives null and the
                    // broadcast is ignored. A missing "address_type" becomes 0, which
                    // updateAllElement treats as neither start nor end.
                    val addressResult = intent?.getSerializableExtra("address_result") as? AddressResult
                    if (addressResult != null) {
                        updateAllElement(intent?.getIntExtra("address_type", 0) ?: 0, addressResult)
                    }
                }
            }
        }

        val map = mapView
        val context = map!!.context
        if (context != null) {
            PoiBaseLog.i(TAG, "NetUnion: true")
            // Sets up the location manager's business net union and product id for this scene.
            // When the scene provides no bizIdGetter, a fixed fallback product id string is used
            // instead of getBizId().
            DIDILocationManager.getInstance(context).setBusinessNetUnion(true)
            if (sceneParam == null || sceneParam!!.bizIdGetter == null) {
                PoiBaseLog.i(TAG, "NetUnion: productId: 260")
                DIDILocationManager.getInstance(context).setProductId("260")
            } else {
                PoiBaseLog.i(TAG, "NetUnion: productId: " + sceneParam!!.bizIdGetter.getBizId())
                DIDILocationManager.getInstance(context).setProductId(sceneParam!!.bizIdGetter.getBizId().toString())
            }
        }
        // Pickup and drop-off each get their own controller on the same map, so their circles and
        // station markers can be replaced independently. The context passed here comes from the
        // map view, even though the check above allows it to be null.
        mapElementControllerPick = MiniBusMapElementController(context, map.map)
        mapElementControllerDrop = MiniBusMapElementController(context, map.map)

        // Every gesture callback returns false, and only onMapStable does any work, re-checking
        // the reset button once the camera has settled while the scene is valid.
        mapGestureListener = object : Map.OnMapGestureListener {
            override fun onUp(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDown(x: Float, y: Float): Boolean {
                return false
            }

            override fun onScroll(x: Float, y: Float): Boolean {
                return false
            }

            override fun onSingleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onDoubleTap(x: Float, y: Float): Boolean {
                return false
            }

            override fun onLongPress(x: Float, y: Float): Boolean {
                return false
            }

            override fun onFling(x: Float, y: Float): Boolean {
                return false
            }

            override fun onMapStable() {
                if (!isSceneValid) {
                    return
                }
                checkResetButtonNeedShow()
            }

        }
        // Each entry starts in SHOW_START, whatever mode an earlier doBestView left behind.
        bestViewType = DoBestViewType.SHOW_START
        // The gesture listener and the collision group exist only if the map is present.
        // showStartEndMarkers also adds the same listener on each of its calls.
        if (map.map != null) {
            map.map?.addOnMapGestureListener(mapGestureListener)
            collisionGroup = map.map.addCollisionGroup(CollisionGroupOption())
        }
        // Without a startEndMarkerModel, the addresses kept from an earlier enter/leave cycle are
        // reused as they are.
        if (sceneParam != null && sceneParam!!.startEndMarkerModel != null) {
            startAddress = sceneParam!!.startEndMarkerModel.start
            endAddress = sceneParam!!.startEndMarkerModel.end
        }
        showStartEndMarkers()
        if (map.context != null && addressSelectedReceiver != null) LocalBroadcastManager.getInstance(map.context)
            .registerReceiver(addressSelectedReceiver!!, IntentFilter("sdk_address_minibus_selected_action"))
        // The flag is set last, so during the showStartEndMarkers call above, onMapStable and
        // doIfSceneValid still treat the scene as inactive.
        isSceneValid = true
        MinibusOmegaUtils.trackMinibusSceneShowEvent()
    }

    // Shows the reset button when the markers, circles or stations are partly outside the visible screen area
    private fun checkResetButtonNeedShow() {
        if (mapView == null) {
            return
        }
        if (mapView.map != null) {
            // Builds the allowed screen area from the device size with margins of 15 on the left
            // and right. The top ends up at 10 − 10 = 0, and the bottom extends 10 plus the status
            // bar height past the screen height. Example: on a 1080×2340 screen with a 66 px
            // status bar, the area is left 15, top 0, right 1065, bottom 2416.
            val extraSpace = Padding(15, 10, 15, 0)
            if (mapView.context != null) {
                val routeSafeRectInScreen = Rect()
                routeSafeRectInScreen.left = extraSpace.left
                routeSafeRectInScreen.top = extraSpace.top - 10
                routeSafeRectInScreen.right = SystemUtil.getScreenWidth() - extraSpace.right

                routeSafeRectInScreen.bottom = SystemUtil.getScreenHeight() - extraSpace.bottom + 10
                routeSafeRectInScreen.bottom += WindowUtil.getStatusBarHeight(mapView.context)
                val projection: Projection? = mapView.map?.projection
                var targetRect: Rect? = null
                if (projection != null) {
                    val elementList = ArrayList<IMapElement>()
                    // Drop-off bubble, circle and stations count only in ZOOM_ALL. In SHOW_START
                    // and other modes only the pickup elements decide whether the button appears.
                    if (DoBestViewType.ZOOM_ALL == bestViewType) {
                        if (endMarker != null) {
                            elementList.add(endMarker!!)
                        }
                        if (mapElementControllerDrop.willingGoCircle != null) {
                            elementList.add(mapElementControllerDrop.willingGoCircle as IMapElement)
                        }
                        if (!CollectionUtil.isEmpty(mapElementControllerDrop.stationMarker)) {
                            mapElementControllerDrop.stationMarker?.let { elementList.addAll(it) }
                        }
                    }
                    if (startMarker != null) {
                        elementList.add(startMarker!!)
                    }
                    if (mapElementControllerPick.willingGoCircle != null) {
                        elementList.add(mapElementControllerPick.willingGoCircle as IMapElement)
                    }
                    if (!CollectionUtil.isEmpty(mapElementControllerPick.stationMarker)) {
                        mapElementControllerPick.stationMarker?.let { elementList.addAll(it) }
                    }
                    if (!CollectionUtil.isEmpty(elementList)) {
                        val rectList = ArrayList<Rect>()
                        for (mapElement in elementList) {
                            var rect: Rect? = null
                            // Plain markers always contribute their screen rect, and collision
                            // markers contribute one only while they are visible. Circles are
                            // measured by projecting the bounds of their bounderPoints.
                            if (mapElement is Marker) {
                                rect = mapElement.screenRect
                            } else if (mapElement is CollisionMarker) {
                                if (mapElement.isVisible) {
                                    rect = mapElement.screenRect
                                }
                            } else if (mapElement is Circle) {
                                if (!CollectionUtil.isEmpty(mapElement.bounderPoints)) {
                                    val builder = LatLngBounds.Builder()
                                    mapElement.bounderPoints.forEach { builder.include(it) }
                                    val bounds = builder.build()
                                    if (bounds != null && bounds.northeast != null && bounds.southwest != null) {
                                        val p1 = projection.toScreenLocation(bounds.northeast)
                                        val p2 = projection.toScreenLocation(bounds.southwest)
                                        // Screen y grows downward, so the northeast corner gives
                                        // the top and right edges and the southwest corner gives
                                        // the left and bottom edges.
                                        rect = Rect(p2.x.toInt(), p1.y.toInt(), p1.x.toInt(), p2.y.toInt())
                                    }
                                }
                            }
                            if (rect != null) {
                                rectList.add(rect)
                            }
                        }
                        if (!CollectionUtil.isEmpty(rectList)) {
                            // Takes the union of all rects by widening the first one in place.
                            // Example: rects (10,20,100,200) and (50,5,300,150) give
                            // (10,5,300,200).
                            targetRect = rectList[0]
                            for (r in rectList) {
                                if (r.left < targetRect.left) {
                                    targetRect.left = r.left
                                }
                                if (r.top < targetRect.top) {
                                    targetRect.top = r.top
                                }
                                if (r.right > targetRect.right) {
                                    targetRect.right = r.right
                                }
                                if (r.bottom > targetRect.bottom) {
                                    targetRect.bottom = r.bottom
                                }
                            }
                        }
                    }
                }
                if (targetRect != null) {
                    // A single edge past the allowed area is enough to show the button. The method
                    // returns right after reporting true, so the hide call below is skipped.
                    if (targetRect.left < routeSafeRectInScreen.left || targetRect.right > routeSafeRectInScreen.right ||
                        targetRect.top < routeSafeRectInScreen.top || targetRect.bottom > routeSafeRectInScreen.bottom) {
                        if (showResetButtonListener != null) {
                            showResetButtonListener!!.onShowResetButton(true)
                            MapFlowOmegaUtils.anycarOrderConfirmMapResetShow()
                            return
                        }
                    }
                }
            }
        }
        // Reached when everything fits, when there are no measurable elements, or when the map or
        // projection is missing; in each of these cases the button is hidden.
        if (showResetButtonListener != null) {
            showResetButtonListener!!.onShowResetButton(false)
        }
    }

    // Applies an address picked in the address page: type 1 is the start, type 2 the end
    private fun updateAllElement(type: Int, result: AddressResult) {
        // Defaults target the pickup marker and sign. Only type 2 switches to the drop-off ones,
        // so any other type, such as the default 0 from the broadcast, leaves address null and
        // sends station markers to the drop-off controller.
        val context = mapView?.context
        var sign = MinibusAddressMarkerData.GET_ON_SIGN
        var bubbleMarker = startMarker
        var dotMarker = startDotMarker
        var address: RpcPoiBaseInfo? = null
        var summary: String? = null
        if (type == 1) {
            // If the result has empty base info, address stays null. The stored start or end
            // address is then left unchanged and neither marker nor curve is touched.
            if (result.address.isBaseInforNotEmpty()) {
                address = result.address.base_info
                startAddress = address
                summary = context?.getString(R.string.mini_car_def_start_summary_text)
            }
        } else if (type == 2) {
            sign = MinibusAddressMarkerData.SEND_OFF_SIGN
            if (result.address.isBaseInforNotEmpty()) {
                address = result.address.base_info
                endAddress = address
                summary = context?.getString(R.string.mini_car_def_end_summary_text)
            }
            dotMarker = endDotMarker
            bubbleMarker = endMarker
        }
        // An existing bubble is redrawn in place. If enter() never produced a bubble because there
        // was no collision group, none is created here, but the dot still moves.
        if (address != null) {
            if (context != null && bubbleMarker != null) {
                val markerView = MinibusBubbleMarkerView(context)
                val markerData = MinibusAddressMarkerData(
                    sign,
                    address.displayname ?: "",
                    summary ?: ""
                )
                markerData.setShowRightArrow(true).setSummaryPeriodicColor(createBubbleDefSummaryColor())
                markerView.show(markerData)
                // The bubble's options are rebuilt with one bitmap anchored at bottom-centre, so
                // the bubble's tip sits on the new coordinate. The options are then assigned back
                // so the marker applies them.
                val options = bubbleMarker.options
                if (options != null) {
                    options.getRects().clear()
                    val anchorBitmapDescriptor = AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView)),
                        0.5f, 1.0f
                    )
                    options.getRects().add(anchorBitmapDescriptor)
                    options.setPosition(LatLng(address.lat, address.lng))
                    bubbleMarker.options = options
                }
            }
            dotMarker?.setPosition(LatLng(address.lat, address.lng))
            checkShowBezierCurve()
        }
        val stationInfo = result.stationInfo
        if (stationInfo != null) {
            if (mapView != null && mapView.map != null) {
                if (address != null) {
                    // The radius is derived from the new address and the station info, with 300f
                    // passed as the same value showStartEndMarkers draws with.
                    val circleRadius = MapElementDrawUtils.calculateBestMinibusCircleRadius(
                        address.lat,
                        address.lng,
                        stationInfo,
                        300.0f
                    )
                    // Without busRadius data the circle keeps its previous centre, radius and
                    // colours.
                    val busRadius = stationInfo.busRadius
                    if (busRadius != null) {
                        if (type == 1) {
                            // Server-sent colour strings override the built-in fill and border
                            // colours only when they parse; otherwise tryParseColor returns the
                            // built-in value.
                            val fillColor = tryParseColor(Color.parseColor("#2600CFFF"), busRadius.color)
                            val borderColor = tryParseColor(Color.parseColor("#FF00CFFF"), busRadius.border_color)
                            val willingGoCircle = mapElementControllerPick.willingGoCircle
                            willingGoCircle?.setCenter(LatLng(address.lat, address.lng))
                            willingGoCircle?.setRadius(circleRadius.toDouble())
                            mapElementControllerPick.showWillGoCircle(
                                LatLng(address.lat, address.lng), circleRadius, fillColor,
                                borderColor, false
                            )
                            mapElementControllerPick.setCircleVisibility(true)
                        } else {
                            val fillColor = tryParseColor(Color.parseColor("#26FF6600"), busRadius.color)
                            val borderColor = tryParseColor(Color.parseColor("#FFFF6600"), busRadius.border_color)
                            val willingGoCircle = mapElementControllerDrop.willingGoCircle
                            willingGoCircle?.setCenter(LatLng(address.lat, address.lng))
                            willingGoCircle?.setRadius(circleRadius.toDouble())
                            mapElementControllerDrop.showWillGoCircle(
                                LatLng(address.lat, address.lng), circleRadius, fillColor,
                                borderColor, false
                            )
                            mapElementControllerDrop.setCircleVisibility(true)
                        }
                    }
                }
                // Station markers are replaced only when showStation is set and the list is
                // non-empty. Otherwise the previous station markers of that controller stay on the
                // map.
                if (stationInfo.showStation && !CollectionUtil.isEmpty(stationInfo.stations)) {
                    if (type == 1) {
                        mapElementControllerPick.removeStationMarkers()
                        mapElementControllerPick.addStationMarkers(stationInfo.stations, false, true)
                    } else {
                        mapElementControllerDrop.removeStationMarkers()
                        mapElementControllerDrop.addStationMarkers(stationInfo.stations, false, true)
                    }
                }
            }
            // The map is re-framed only when station info came with the result, using the stored
            // mode and padding. An address-only result moves the markers without re-framing.
            bestViewCount = 0
            val padding = resolvePadding()
            if (padding != null) {
                doBestView(bestViewType, padding)
            }
        }
    }

    /**
     * Both overloads open the departure-confirm page only while the scene is valid; otherwise the
     * call is just logged.
     */
    override fun startDepartureConfirm(
        activity: Activity?,
        poiSelectParam: PoiSelectParam<*, *>?,
        requestCode: Int
    ) {
        PoiBaseLog.i(TAG, "startDepartureConfirm isValid = $isSceneValid")
        doIfSceneValid {
            addressApi?.selectDepartureConfirm(activity, poiSelectParam, requestCode)
        }
    }

    override fun startDepartureConfirm(
        fragment: Fragment?,
        poiSelectParam: PoiSelectParam<*, *>?,
        requestCode: Int
    ) {
        PoiBaseLog.i(TAG, "startDepartureConfirm isValid = $isSceneValid")
        doIfSceneValid {
            addressApi?.selectDepartureConfirm(fragment, poiSelectParam, requestCode)
        }
    }

    /**
     * The listener receives the dot marker rather than the bubble, for both click variants. If no
     * bubble exists when this is called, no listener is attached, and a bubble created later will
     * not have one either.
     */
    override fun startMarkerClick(listener: Map.OnMarkerClickListener) {
        PoiBaseLog.i(TAG, "startMarkerClick")
        if (startMarker != null) {
            startMarker?.setOnClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                override fun onMarkerClick(): Boolean = listener.onMarkerClick(startDotMarker)
                override fun onMarkerClick(x: Float, y: Float): Boolean = listener.onMarkerClick(startDotMarker)
            })
        }
    }

    override fun endMarkerClick(listener: Map.OnMarkerClickListener) {
        PoiBaseLog.i(TAG, "endMarkerClick")
        if (endMarker != null) {
            endMarker?.setOnClickListener(object : CollisionMarker.OnCollisionMarkerClickListener {
                override fun onMarkerClick(): Boolean = listener.onMarkerClick(endDotMarker)
                override fun onMarkerClick(x: Float, y: Float): Boolean = listener.onMarkerClick(endDotMarker)
            })
        }
    }

    /**
     * The flag is cleared first, so callbacks that are still in flight are dropped. Markers,
     * gesture listener, curve and collision group are removed only if the map exists, while both
     * controllers and the receiver are cleaned up regardless. Fields are nulled so a later enter()
     * can rebuild them.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave")
        isSceneValid = false
        if (mapView != null && mapView.map != null) {
            startMarker?.setOnClickListener(null)
            startMarker?.remove()
            startMarker = null
            mapView.map.remove(startDotMarker)
            startDotMarker = null
            endMarker?.setOnClickListener(null)
            endMarker?.remove()
            endMarker = null
            mapView.map.remove(endDotMarker)
            endDotMarker = null
            mapView.map.removeOnMapGestureListener(mapGestureListener)
            mapGestureListener = null
            removeRoute()
            if (collisionGroup != null) {
                collisionGroup?.clearRoute4Collision()
                collisionGroup?.remove()
                collisionGroup = null
            }
        }
        mapElementControllerPick.removeAllElements()
        mapElementControllerDrop.removeAllElements()
        if (mapView != null && mapView.context != null && addressSelectedReceiver != null) {
            LocalBroadcastManager.getInstance(mapView.context).unregisterReceiver(
                addressSelectedReceiver!!
            )
        }
    }

    /**
     * Unlike updateStartEndMarker, this does not check isSceneValid, so it relies on enter()
     * having created the controllers. Null start or end values in the new model keep the current
     * addresses.
     */
    override fun update(params: OrderConfirmSceneParam?) {
        sceneParam = params
        PoiBaseLog.i(
            "MapFlowView",
            "$TAG--upDate()"
        )
        componentManager?.filterComponentsWhenSceneChanged(
            listOf<String>(),
            listOf<String>()
        )
        if (sceneParam != null && sceneParam!!.startEndMarkerModel != null) {
            if (sceneParam!!.startEndMarkerModel.start != null) {
                startAddress = sceneParam!!.startEndMarkerModel.start
            }
            if (sceneParam!!.startEndMarkerModel.end != null) {
                endAddress = sceneParam!!.startEndMarkerModel.end
            }
        }

        val map = mapView
        val context = map?.context
        val aMap = map?.map
        if (sceneParam != null && context != null && aMap != null) {
            // Mirrors showStartEndMarkers for the pickup side, except that an existing start dot
            // also has its icon set again. Station markers are not cleared here.
            if (startAddress != null) {
                if (startDotMarker == null) {
                    val startMarkerOptions = MarkerOptions()
                    startMarkerOptions.position(LatLng(startAddress?.lat!!, startAddress?.lng!!))
                    startMarkerOptions.icon(
                        BitmapDescriptorFactory.fromResource(
                            context,
                            R.drawable.minibus_pin_bottom_dot
                        )
                    )
                    startMarkerOptions.anchor(0.5f, 0.5f)
                    startMarkerOptions.setIs3D(false)
                    startMarkerOptions.visible(true)
                    startMarkerOptions.zIndex(ZIndexUtil.getZIndex(31))
                    startDotMarker = aMap.addMarker(startMarkerOptions)
                } else {
                    startDotMarker?.setPosition(LatLng(startAddress?.lat!!, startAddress?.lng!!))
                    startDotMarker?.setIcon(
                        context,
                        BitmapDescriptorFactory.fromResource(
                            context,
                            R.drawable.minibus_pin_bottom_dot
                        )
                    )
                }

                val startMarkerView = MinibusBubbleMarkerView(context)
                val markerData = MinibusAddressMarkerData(
                    MinibusAddressMarkerData.GET_ON_SIGN,
                    startAddress!!.displayname ?: "",
                    context.getString(R.string.mini_car_def_start_summary_text)
                )
                markerData.setShowRightArrow(true).setSummaryPeriodicColor(createBubbleDefSummaryColor())
                startMarkerView.show(markerData)
                if (startMarker == null) {
                    startMarker = addCollisionMarker(
                        LatLng(startAddress?.lat!!, startAddress?.lng!!),
                        MapUtil.getViewBitmap(startMarkerView),
                        25
                    )
                } else {
                    val optionsStart = startMarker?.options
                    if (optionsStart != null) {
                        optionsStart.getRects().clear()
                        val anchorStartBitmapDescriptor = AnchorBitmapDescriptor(
                            BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(startMarkerView)),
                            0.5f, 1.0f
                        )
                        optionsStart.getRects().add(anchorStartBitmapDescriptor)
                        optionsStart.setPosition(LatLng(startAddress?.lat!!, startAddress?.lng!!))
                        startMarker?.options = optionsStart
                    }
                }

                // The circle is redrawn at the fixed 300f radius with built-in colours, replacing
                // any radius or colours a station result applied earlier.
                mapElementControllerPick.showWillGoCircle(
                    LatLng(startAddress!!.lat, startAddress!!.lng), 300f, Color.parseColor("#2600CFFF"),
                    Color.parseColor("#FF00CFFF"), false
                )
                mapElementControllerPick.setCircleVisibility(true)
            }
            if (endAddress != null) {
                if (endDotMarker == null) {
                    val endMarkerOptions = MarkerOptions()
                    endMarkerOptions.position(LatLng(endAddress?.lat!!, endAddress?.lng!!))
                    endMarkerOptions.icon(
                        BitmapDescriptorFactory.fromResource(
                            context,
                            R.drawable.minibus_pin_bottom_dot
                        )
                    )
                    endMarkerOptions.anchor(0.5f, 0.5f)
                    endMarkerOptions.setIs3D(false)
                    endMarkerOptions.visible(true)
                    endMarkerOptions.zIndex(ZIndexUtil.getZIndex(31))
                    endDotMarker = aMap.addMarker(endMarkerOptions)
                } else {
                    // The existing drop-off dot is only moved, with no icon reset.
                    endDotMarker?.setPosition(LatLng(endAddress?.lat!!, endAddress?.lng!!))
                }

                val endMarkerView = MinibusBubbleMarkerView(context)
                val endMarkerData = MinibusAddressMarkerData(
                    MinibusAddressMarkerData.SEND_OFF_SIGN, if (endAddress!!.displayname == null) "" else endAddress!!.displayname,
                    context.getString(R.string.mini_car_def_end_summary_text)
                )
                endMarkerData.setShowRightArrow(true).setSummaryPeriodicColor(createBubbleDefSummaryColor())
                endMarkerView.show(endMarkerData)
                if (endMarker == null) {
                    endMarker = addCollisionMarker(
                        LatLng(endAddress?.lat!!, endAddress?.lng!!),
                        MapUtil.getViewBitmap(endMarkerView),
                        28
                    )
                } else {
                    val optionsEnd = endMarker?.options
                    if (optionsEnd != null) {
                        optionsEnd.getRects().clear()
                        val anchorEndBitmapDescriptor = AnchorBitmapDescriptor(
                            BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(endMarkerView)),
                            0.5f, 1.0f
                        )
                        optionsEnd.getRects().add(anchorEndBitmapDescriptor)
                        optionsEnd.setPosition(LatLng(endAddress?.lat!!, endAddress?.lng!!))
                        endMarker?.options = optionsEnd
                    }
                }

                mapElementControllerDrop.showWillGoCircle(
                    LatLng(endAddress!!.lat, endAddress!!.lng), 300f, Color.parseColor("#26FF6600"),
                    Color.parseColor("#FFFF6600"), false
                )
                mapElementControllerDrop.setCircleVisibility(true)
            }
            // The map is framed only when sceneParam, context and map were all present. Otherwise
            // this method only stores the addresses.
            val padding = resolvePadding()
            if (padding != null) {
                doBestView(bestViewType, padding)
            }
        }
    }

    /**
     * Ignored unless the scene is valid. A null model or null fields keep the current addresses,
     * and showStartEndMarkers then redraws both sides and clears their station markers.
     */
    override fun updateStartEndMarker(model: StartEndMarkerModel?) {
        doIfSceneValid {
            componentManager?.filterComponentsWhenSceneChanged(
                emptyList<String>(),
                emptyList<String>()
            )
            if (model?.start != null) {
                startAddress = model.start
            }
            if (model?.end != null) {
                endAddress = model.end
            }
            showStartEndMarkers()
        }
    }

    /**
     * A null padding falls back to DMiniBusPsgConfirmComponent.DEFAULT_PADDING. Either way
     * doBestView stores the padding as currentPadding, so resolvePadding reuses it afterwards.
     */
    override fun resetToBestView(padding: Padding?) {
        if (padding == null) {
            doBestView(bestViewType, DMiniBusPsgConfirmComponent.DEFAULT_PADDING)
        } else {
            doBestView(bestViewType, padding)
        }
    }

    /**
     * The bubble bitmap is anchored at bottom-centre (0.5, 1), so its tip points at the
     * coordinate. The type, priority and animator arguments are fixed values handed to the
     * collision library, and the result is null when there is no collision group.
     */
    private fun addCollisionMarker(position: LatLng, iconBitmap: Bitmap, zindex: Int): CollisionMarker? {
        val markerOption = CollisionMarkerOption(position)
        markerOption.setType(32766)
        markerOption.setPriority(101)
        markerOption.setAnchorChangeAnimator(360, 2)
        markerOption.setzIndex(ZIndexUtil.getZIndex(zindex).toFloat())
        val dir = AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(iconBitmap), 0.5f, 1f)
        markerOption.getRects().add(dir)
        return collisionGroup?.addCollisionOverlay(markerOption)
    }

    /**
     * Besides destroying the curve, curveInfo is cleared, so checkShowBezierCurve draws nothing
     * until updateRouteInfo supplies new curve data.
     */
    override fun removeRoute() {
        PoiBaseLog.i(TAG, "removeRoute()")
        if (bezierCurve != null) {
            bezierCurve?.destroy()
            (bezierCurve as ICurveRouteComponent<*>).setCollisionGroup(null)
            bezierCurve = null
        }
        curveInfo = null
    }

    /**
     * Ignored until the scene is valid. A null routeInfo clears curveInfo, after which
     * checkShowBezierCurve returns early and leaves any already drawn curve on the map.
     */
    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        PoiBaseLog.i(
            TAG,
            "updateRouteInfo() isSceneValid== $isSceneValid  routeInfo=null? $routeInfo"
        )
        if (!isSceneValid) {
            return
        }
        curveInfo = if (routeInfo == null) null else routeInfo.curveInfo
        checkShowBezierCurve()
    }

    /**
     * With both tokens non-empty, it requests station data, and both willingGoCircle instances are
     * made visible once the request succeeds (while the scene is valid) or fails. The response
     * itself is not read. With either token empty, the circles become visible at once.
     */
    override fun setStationToken(start: String, end: String) {
        val map = mapView
        if (map != null) {
            val context = map.context
            if (context != null) {
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    val stationParam = MiniBusStationParam()
                    stationParam.accKey = sceneParam?.bizIdGetter?.getAcckey()
                    // The scene must provide a bizIdGetter here; otherwise the !! throws a
                    // NullPointerException before the request is built.
                    stationParam.productid = sceneParam?.bizIdGetter?.getBizId()!!
                    stationParam.mapType = MapUtil.getVendorName(map.mapVendor)
                    stationParam.coordinateType =
                        MapUtil.getCoordType(map.mapVendor)

                    stationParam.token = sceneParam?.userInfoGetter?.getToken()
                    stationParam.userId = sceneParam?.userInfoGetter?.getPassengerId()
                    stationParam.callerId = "minibus"
                    stationParam.requestScene = "all_info_by_single_token"
                    stationParam.startToken = start
                    stationParam.endToken = end
                    stationParam.pageType = 1
                    // Current addresses are attached as start and end POIs when known; a missing
                    // address leaves that POI unset in the request.
                    if (startAddress != null) {
                        val poi = RpcPoi()
                        poi.base_info = startAddress
                        stationParam.startPoi = poi
                    }
                    if (endAddress != null) {
                        val poi = RpcPoi()
                        poi.base_info = endAddress
                        stationParam.endPoi = poi
                    }

                    poiBaseApi?.getMiniBusStations(
                        stationParam,
                        object : IHttpListener<MiniBusStationInfoResult> {
                            override fun onSuccess(result: MiniBusStationInfoResult?) {
                                doIfSceneValid {
                                    mapElementControllerPick.willingGoCircle?.setVisible(true)
                                    mapElementControllerDrop.willingGoCircle?.setVisible(true)
                                }
                            }

                            override fun onFail(throwable: IOException?) {
                                mapElementControllerPick.willingGoCircle?.setVisible(true)
                                mapElementControllerDrop.willingGoCircle?.setVisible(true)
                            }
                        })
                } else {
                    mapElementControllerPick.willingGoCircle?.setVisible(true)
                    mapElementControllerDrop.willingGoCircle?.setVisible(true)
                }
            }
        }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        showResetButtonListener = listener
    }

    override fun selectAllPoi(
        fragment: Fragment?,
        poiSelectParam: PoiSelectParam<*, *>?,
        requestCode: Int,
        isForceIntoSug: Boolean
    ) {
        PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid")
        doIfSceneValid { addressApi?.selectPoiSelect(fragment, poiSelectParam, requestCode) }
    }

    override fun selectAllPoi(
        activity: Activity?,
        poiSelectParam: PoiSelectParam<*, *>?,
        requestCode: Int,
        isForceIntoSug: Boolean
    ) {
        PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid")
        doIfSceneValid { addressApi?.selectPoiSelect(activity, poiSelectParam, requestCode) }
    }

    override fun selectAllPoi(
        producerModel: ODProducerModel,
        selectPoiConfig: ODSelectPoiConfig
    ) {
        PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid")
        doIfSceneValid { MapODManager.getInstance().startSelectPoi(producerModel, selectPoiConfig) }
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "resume")
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "pause")
    }

    /**
     * Null or empty strings return the default without parsing. A string Color.parseColor rejects,
     * such as "#zz", is caught and logged, and the default is returned.
     */
    @ColorInt
    private fun tryParseColor(@ColorInt defaultColor: Int, color: String?): Int {
        var parseColor = defaultColor
        if (color != null && color.isNotEmpty()) {
            try {
                parseColor = Color.parseColor(color)
            } catch (e: Exception) {
                PoiBaseLog.i(TAG, "parse color fail! $color")
            }
        }
        return parseColor
    }

    /**
     * Returns without drawing or framing when sceneParam, context or map is missing. Each call
     * re-adds the gesture listener to the map.
     */
    internal fun showStartEndMarkers() {
        val map = mapView
        val context = map?.context
        val aMap = map?.map
        if (sceneParam == null || context == null || aMap == null) {
            return
        }
        aMap.addOnMapGestureListener(mapGestureListener)
        // Creates the pickup dot the first time and only moves it afterwards. The bubble bitmap is
        // rebuilt on every call so the displayname and summary stay current.
        if (startAddress != null) {
            if (startDotMarker == null) {
                val startMarkerOptions = MarkerOptions()
                startMarkerOptions.position(LatLng(startAddress?.lat!!, startAddress?.lng!!))
                startMarkerOptions.icon(
                    BitmapDescriptorFactory.fromResource(
                        context,
                        R.drawable.minibus_pin_bottom_dot
                    )
                )
                startMarkerOptions.anchor(0.5f, 0.5f)
                startMarkerOptions.setIs3D(false)
                startMarkerOptions.visible(true)
                startMarkerOptions.zIndex(ZIndexUtil.getZIndex(31))
                startDotMarker = aMap.addMarker(startMarkerOptions)
            } else {
                startDotMarker?.setPosition(LatLng(startAddress?.lat!!, startAddress?.lng!!))
            }
            val startMarkerView = MinibusBubbleMarkerView(context)
            val markerData = MinibusAddressMarkerData(
                MinibusAddressMarkerData.GET_ON_SIGN,
                if (startAddress!!.displayname == null) "" else startAddress!!.displayname,
                context.getString(R.string.mini_car_def_start_summary_text)
            )
            markerData.setShowRightArrow(true).setSummaryPeriodicColor(createBubbleDefSummaryColor())
            startMarkerView.show(markerData)
            if (startMarker == null) {
                startMarker = addCollisionMarker(
                    LatLng(startAddress?.lat!!, startAddress?.lng!!),
                    MapUtil.getViewBitmap(startMarkerView),
                    25
                )
            } else {
                val optionsStart = startMarker?.options
                if (optionsStart != null) {
                    optionsStart.getRects().clear()
                    val anchorStartBitmapDescriptor = AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(startMarkerView)),
                        0.5f, 1.0f
                    )
                    optionsStart.getRects().add(anchorStartBitmapDescriptor)
                    optionsStart.setPosition(LatLng(startAddress?.lat!!, startAddress?.lng!!))
                    startMarker?.options = optionsStart
                }
            }
            mapElementControllerPick.showWillGoCircle(
                LatLng(startAddress!!.lat, startAddress!!.lng), 300f, Color.parseColor("#2600CFFF"),
                Color.parseColor("#FF00CFFF"), false
            )
            mapElementControllerPick.setCircleVisibility(true)
            // Station markers from an earlier address result are cleared, because the circle has
            // just been reset to the default radius at the new address.
            mapElementControllerPick.removeStationMarkers()
        }

        if (endAddress != null) {
            if (endDotMarker == null) {
                val endMarkerOptions = MarkerOptions()
                endMarkerOptions.position(LatLng(endAddress?.lat!!, endAddress?.lng!!))
                endMarkerOptions.icon(
                    BitmapDescriptorFactory.fromResource(
                        context,
                        R.drawable.minibus_pin_bottom_dot
                    )
                )
                endMarkerOptions.anchor(0.5f, 0.5f)
                endMarkerOptions.setIs3D(false)
                endMarkerOptions.visible(true)
                endMarkerOptions.zIndex(ZIndexUtil.getZIndex(31))
                endDotMarker = aMap.addMarker(endMarkerOptions)
            } else {
                endDotMarker?.setPosition(LatLng(endAddress?.lat!!, endAddress?.lng!!))
            }
            val endMarkerView = MinibusBubbleMarkerView(context)
            val endMarkerData = MinibusAddressMarkerData(
                MinibusAddressMarkerData.SEND_OFF_SIGN, if (endAddress!!.displayname == null) "" else endAddress!!.displayname,
                context.getString(R.string.mini_car_def_end_summary_text)
            )
            endMarkerData.setShowRightArrow(true).setSummaryPeriodicColor(createBubbleDefSummaryColor())
            endMarkerView.show(endMarkerData)
            if (endMarker == null) {
                endMarker = addCollisionMarker(
                    LatLng(endAddress?.lat!!, endAddress?.lng!!),
                    MapUtil.getViewBitmap(endMarkerView),
                    28
                )
            } else {
                val optionsEnd = endMarker?.options
                if (optionsEnd != null) {
                    optionsEnd.getRects().clear()
                    val anchorEndBitmapDescriptor = AnchorBitmapDescriptor(
                        BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(endMarkerView)),
                        0.5f, 1.0f
                    )
                    optionsEnd.getRects().add(anchorEndBitmapDescriptor)
                    optionsEnd.setPosition(LatLng(endAddress?.lat!!, endAddress?.lng!!))
                    endMarker?.options = optionsEnd
                }
            }

            mapElementControllerDrop.showWillGoCircle(
                LatLng(endAddress!!.lat, endAddress!!.lng), 300f, Color.parseColor("#26FF6600"),
                Color.parseColor("#FFFF6600"), false
            )
            mapElementControllerDrop.setCircleVisibility(true)
            // The drop-off side gets the same reset: default circle, and no station markers until
            // a new address result supplies them.
            mapElementControllerDrop.removeStationMarkers()
        }
        // Frames with the stored mode, which after enter() is SHOW_START, and then
        // checkShowBezierCurve runs at the end of doBestView.
        val padding = resolvePadding()
        if (padding != null) {
            doBestView(bestViewType, padding)
        }
    }
}
