/*
 * Runs the map scene for confirming an intelligent minibus order: it draws the start and end pins,
 * pickup and drop-off stations, an optional Bezier route curve and a walking line, and moves the
 * camera to fit them. enter() reads the start and end POIs, creates the collision group that the
 * bubble overlays go into, and registers the address broadcast receiver. It then sets isSceneValid
 * and runs the first best view. Most public entry points pass through runWhenValid, so they are
 * dropped before enter() finishes and after leave(). Marker fields are shared state: each redraw
 * removes the old elements before adding new ones, and doBestView decides what is visible based on
 * the bus mode and the view type.
 */
package com.didi.map.flow.scene.minibus

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.common.mapview.model.DoBestViewType
import com.didi.common.navigation.data.NaviRoute
import com.didi.map.element.draw.marker.MiniBusMapElementController
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmType
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.didi.map.sdk.proto.passenger.WalkScene
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.IDidiAddressApi
import com.sdk.address.address.AddressResult
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.minibus.MiniBusBubble
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * The init block dereferences mapView with !!, so constructing this with a null mapView throws at
 * once; sceneParam and componentManager may be null and are checked at each use.
 */
class IntelliBusPsgConfirmComponent(
        internal val sceneParam: MiniBusPsgConfirmSceneParam?,
        internal val mapView: MapView?,
        protected val componentManager: ComponentManager?
) : BaseMiniBusPsgConfirmComponent() {

    /**
     * Holds the last type passed to doBestView; resetToBestView and updateStationInfo reuse it,
     * and checkShowBezierCurve hands it to the curve.
     */
    internal var bestViewType = DoBestViewType.SHOW_START
    /**
     * Starts non-null, and doBestView only stores non-null values, so the `padding ?:
     * sceneParam?.padding?.padding` fallbacks read the scene padding only if this field is set to
     * null from outside.
     */
    internal var padding: Padding? = DEFAULT_PADDING
    internal var startBaseInfo: RpcPoiBaseInfo? = null
    /**
     * The point the Bezier curve is built from; it starts at the start POI, and updateStationInfo
     * moves it to the pickup station.
     */
    internal var focusBaseInfo: RpcPoiBaseInfo? = null

    /**
     * Falls back to UNKNOWN when the scene param or its mode is missing; the methods below read
     * the mode the same way inline.
     */
    internal val busMode: IntelliBusMode
        get() = sceneParam?.intelliBusMode?.busMode ?: IntelliBusMode.UNKNOWN
    internal var endBaseInfo: RpcPoiBaseInfo? = null
    /**
     * The start marker built by showStartMarker; ZOOM_ALL includes it in the fitted bounds only
     * when the start controller has no station markers.
     */
    internal var pinMarker: CollisionMarker? = null
    /**
     * Both APIs are created once in init from the map view's context.
     */
    internal val didiAddressApi: IDidiAddressApi?
    internal val poiBaseApi: IPoiBaseApi?
    private val selectReceiver: BroadcastReceiver?
    // 起点相关标记
    internal var startMarker: Marker? = null
    /**
     * Receives startMarkerClickListener; leave detaches the listener before removing the marker.
     */
    internal var startCollisionMarker: CollisionMarker? = null
    internal var startBubbleMarker: CollisionMarker? = null
    // 终点相关标记
    internal var endMarker: Marker? = null
    /**
     * Rebuilt by showEndMarker and refreshEndBubblePin, which attach the stored
     * endMarkerClickListener to each new instance.
     */
    private var endCollisionMarker: CollisionMarker? = null
    private var endBubbleMarker: CollisionMarker? = null

    /**
     * The start and end controllers draw on the same map but keep separate element sets, so pickup
     * and drop-off station markers can be cleared on their own.
     */
    internal val startController: MiniBusMapElementController
    internal val endController: MiniBusMapElementController
    internal val urbanExpressLineManager: UrbanExpressLineManager

    /**
     * Set by updateRouteInfo and cleared by removeRoute; checkShowBezierCurve draws nothing while
     * this is null.
     */
    private var curveInfo: CurveInfo? = null
    /**
     * Created on the first checkShowBezierCurve that has curve data, and updated in place after
     * that.
     */
    private var mBezierCurve: MinibusBezierCurve? = null
    /**
     * Created in enter(). Until then, createBubbleMarkers gets null from addCollisionOverlay, so
     * no bubble or pin overlays exist.
     */
    private var collisionGroup: CollisionGroup? = null
    internal var pendingCount = 0

    private var walkNavigationManager: WalkNavigationManager? = null
    /**
     * Origin of the current walk line; it is compared on each showWalkLine so params are rebuilt
     * only when the origin moves.
     */
    private var walkOrigin: LatLng? = null
    /**
     * Written only by the walk navigation callback: route points on success, null on failure.
     */
    private var walkRoutePoints: List<LatLng>? = null

    internal var startMarkerClickListener: CollisionMarker.OnCollisionMarkerClickListener? = null
    private var endMarkerClickListener: CollisionMarker.OnCollisionMarkerClickListener? = null

    private var showResetButtonListener: IShowResetButtonListener? = null

    /**
     * Gate read by runWhenValid; it is true only between the end of enter() and leave().
     */
    private var isSceneValid = false

    /**
     * Set at the start of every best view; no code shown here resets it.
     */
    internal var isDoBestViewing = false

    init {
        // The context from the map view creates both address APIs and both controllers.
        val context = mapView!!.context
        didiAddressApi = DidiAddressApiFactory.createDidiAddress(context)
        poiBaseApi = PoiBaseApiFactory.createDidiApi(context)

        selectReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Broadcasts go through runWhenValid, so a selection that arrives before enter()
                // completes or after leave() is logged and dropped.
                runWhenValid(SelectedAddressReceiveAction(intent, this@IntelliBusPsgConfirmComponent))
            }
        }
        startController = MiniBusMapElementController(context, mapView.map)
        endController = MiniBusMapElementController(context, mapView.map)
        // The urban express line manager shares startController with this component instead of
        // owning its own.
        urbanExpressLineManager = UrbanExpressLineManager(context, mapView.map, sceneParam, startController)
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener) {
        // The listener is stored only while the scene is valid; if it is set before enter(), it is
        // lost.
        runWhenValid { showResetButtonListener = listener }
    }

    override fun getID(): String = "INTELLIJ_MINIBUS_PSG_CONFIRM_SCENE_ID"

    override fun enter() {
        PoiBaseLog.i(TAG, "enter")
        // Empty lists are passed for both filters whenever this scene becomes active.
        componentManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        //订单确认页网络联合定位 start
        val activity = sceneParam?.activity
        // Network-union location is turned on only when the scene has an activity. The product id
        // comes from bizId, or a fixed id string when bizId is missing.
        if (sceneParam != null && activity != null) {
            PoiBaseLog.i(TAG, "NetUnion: true")
            DIDILocationManager.getInstance(activity).setBusinessNetUnion(true)
            val bizIdGetter = sceneParam.bizId
            if (bizIdGetter != null) {
                PoiBaseLog.i(TAG, "NetUnion: productId: " + bizIdGetter.bizId)
                DIDILocationManager.getInstance(activity).setProductId((bizIdGetter.bizId).toString())
            } else {
                PoiBaseLog.i(TAG, "NetUnion: productId: 260")
                DIDILocationManager.getInstance(activity).setProductId("260")
            }
        }
        //订单确认页网络联合定位 end
        startBaseInfo = sceneParam?.start?.base_info
        // Start and focus begin at the same POI; updateStationInfo may later move focus to a
        // pickup station.
        focusBaseInfo = sceneParam?.start?.base_info
        endBaseInfo = sceneParam?.end?.base_info
        urbanExpressLineManager.create()
        // The urban express manager is created and given the order end before any markers are
        // drawn.
        urbanExpressLineManager.updateOrderEndPoi(sceneParam?.end)
        mapView?.apply {
            map?.apply {
                addOnMapGestureListener(null)
                //添加碰撞分组
                collisionGroup = addCollisionGroup(CollisionGroupOption())
            }
        }
        endBaseInfo?.also {
            // showEndMarker is not gated, so the end pin is drawn even though isSceneValid is
            // still false here.
            showEndMarker(it)
        }
        // Padding is resolved before validity is set; if it is null, enter() performs no initial
        // best view.
        val calculatePadding = padding ?: sceneParam?.padding?.padding

        if (null != mapView?.context && null != selectReceiver) {
            // Registered for the minibus address-selected action; leave() unregisters the same
            // receiver instance.
            LocalBroadcastManager.getInstance(mapView.context!!).
                    registerReceiver(selectReceiver, IntentFilter("sdk_address_minibus_selected_action"))
        }

        // Set after setup. Until this line, every runWhenValid-gated call is logged and skipped;
        // the initial best view runs right after it.
        isSceneValid = true
        calculatePadding?.also {
            doBestView(DoBestViewType.SHOW_START, it)
        }
        MinibusOmegaUtils.trackMinibusSceneShowEvent()
    }

    fun update(sceneParam: MiniBusPsgConfirmSceneParam?) {
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "pause")
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "resume")
    }

    /**
     * The receiver is unregistered first so no broadcast arrives mid-teardown. Click listeners are
     * detached before markers are removed. The walk manager is destroyed and nulled here.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave")
        mapView?.apply {
            if (null != context && null != selectReceiver) {
                LocalBroadcastManager.getInstance(context!!).unregisterReceiver(selectReceiver)
            }
            map?.apply {
                startCollisionMarker?.setOnClickListener(null)
                remove(startCollisionMarker)
                startCollisionMarker = null

                remove(startMarker)
                startMarker = null

                endCollisionMarker?.setOnClickListener(null)
                remove(endCollisionMarker)
                endCollisionMarker = null

                remove(endMarker)
                endMarker = null

                // Pairs with the null gesture listener added in enter().
                removeOnMapGestureListener(null)
                // Destroys any Bezier curve and clears curveInfo, so a later enter() starts
                // without a route.
                removeRoute()
                collisionGroup?.apply {
                    remove()
                    // The group is removed and its collision routes are cleared before the field
                    // is nulled, so later overlay adds during teardown add nothing.
                    clearRoute4Collision()
                }
                collisionGroup = null
                walkNavigationManager?.removeWalkNavigationLine()
                walkNavigationManager?.onDestroy()
                walkNavigationManager = null
                startController.removeAllElements()
                endController.removeAllElements()
            }
        }
        // Cleared only after teardown; from here on, the gated entry points and the address
        // receiver do nothing.
        isSceneValid = false
        urbanExpressLineManager.destroy()
    }

    internal fun showEndMarker(baseInfo: RpcPoiBaseInfo?) {
        // All three end elements are removed from both the map and the collision layer before a
        // rebuild, so repeated calls do not stack pins.
        val mapEle = arrayOf<IMapElement?>(endMarker, endCollisionMarker, endBubbleMarker)
        mapView?.apply {
            mapEle.forEach {
                map?.remove(it)
                (it as? CollisionMarker)?.remove()
            }
            // Nulling endMarker makes createBubbleMarkers add a fresh dot marker instead of
            // reusing the removed one.
            endMarker = null
            // A null base info only clears the end elements.
            if (baseInfo == null) {
                return@apply
            }
            context?.also {
                // The title is the POI display name, or an empty string when it is null; the
                // summary uses the default end text with the default highlight ranges.
                val data = MinibusAddressMarkerData(MinibusAddressMarkerData.SEND_OFF_SIGN,
                        baseInfo.displayname ?: "",
                        it.getString(R.string.intellij_mini_car_def_end_summary_text)).apply {
                    setShowRightArrow(true)
                    setSummaryPeriodicColor(createBubbleDefSummaryColor())
                }
                // The removed endCollisionMarker is passed in and removed again inside
                // createBubbleMarkers; the last argument is the z-index level for all three
                // elements.
                createBubbleMarkers(data, endController, baseInfo, endMarker, endCollisionMarker, 28)?.also {
                    endMarker = it.first?.apply {
                        // All three new elements are created fully transparent; doBestView changes
                        // visibility, not alpha.
                        setAlpha(0f)
                    }

                    endCollisionMarker = it.second?.apply {
                        this.setOnClickListener(endMarkerClickListener)
                        setfAlpha(0f)
                    }

                    endBubbleMarker = it.third?.apply {
                        setfAlpha(0f)
                    }
                }
            }
        }
    }

    internal fun showStartEndBaseMarker() {
        // Redraws the end pin from endBaseInfo, then refits on the start through the gated
        // doBestView.
        endBaseInfo?.also {
            showEndMarker(it)
        }
        (padding ?: sceneParam?.padding?.padding)?.also {
            doBestView(DoBestViewType.SHOW_START, it)
        }
    }

    internal fun refreshStartBubblePin(bubble: MiniBusBubble) {
        // The start bubble refresh is gated; the end refresh below runs at any time.
        runWhenValid(StartBubbleRefreshAction(this, bubble))
    }

    internal fun refreshEndBubblePin(bubble: MiniBusBubble) {
        val mapEle = arrayOf<IMapElement?>(endMarker, endCollisionMarker, endBubbleMarker)
        mapEle.forEach {
            mapView?.map?.remove(it)
            (it as? CollisionMarker)?.remove()
        }
        endMarker = null
        // The old end elements are already removed, so a bubble with no info, a missing end POI or
        // a missing context leaves the end with no pin.
        val bubbleInfo = bubble.bubbleInfo?.takeIf { endBaseInfo != null && mapView?.context != null } ?: return
        val context = mapView!!.context!!
        val baseInfo = endBaseInfo!!
        val bubbleTop = bubbleInfo.bubbleTop
        val bubbleBottom = bubbleInfo.bubbleBottom
        // Server top text wins when it is non-empty; otherwise the POI display name is used.
        val title = if (TextUtils.isEmpty(bubbleTop?.content)) {
            baseInfo.displayname ?: ""
        } else {
            bubbleTop?.content ?: ""
        }
        // Server bottom text wins when it is non-empty; otherwise the default end summary string
        // is used.
        val summary = if (TextUtils.isEmpty(bubbleBottom?.content)) {
            context.getString(R.string.mini_car_def_end_summary_text)
        } else {
            bubbleBottom?.content ?: ""
        }
        val data = MinibusAddressMarkerData(MinibusAddressMarkerData.SEND_OFF_SIGN, title, summary).apply {
            setShowRightArrow(true)
            setSummarySingleColor(bubbleBottom?.contentColor)
            // Default highlight ranges are used only for the default summary; server text brings
            // its own attribute ranges.
            setSummaryPeriodicColor(if (TextUtils.isEmpty(bubbleBottom?.content)) {
                createBubbleDefSummaryColor()
            } else {
                bubbleBottom?.contentattribute
            })
        }
        // Unlike showEndMarker, these markers keep their default alpha and so show at once.
        createBubbleMarkers(data, endController, baseInfo, endMarker, endCollisionMarker, 28)?.also {
            endMarker = it.first
            endCollisionMarker = it.second?.apply {
                setOnClickListener(endMarkerClickListener)
            }
            endBubbleMarker = it.third
        }
    }

    internal fun updateAllElement(type: Int, result: AddressResult?) {
        // A null result is ignored, and a non-null one is applied only while the scene is valid.
        result?.let { runWhenValid(UpdateAllElementAction(type, it, this)) }
    }

    /**
     * Returns defaultColor for null, empty or unparseable input. For example, "#FF4209" parses,
     * while "bad" makes Color.parseColor throw, which is logged and replaced by defaultColor.
     */
    internal fun tryParseColor(color: String?, defaultColor: Int): Int {
        var parsedColor = defaultColor
        if (!color.isNullOrEmpty()) {
            try {
                parsedColor = Color.parseColor(color)
            } catch (e: Exception) {
                PoiBaseLog.i(TAG, "parse color fail! $color")
            }
        }
        return parsedColor
    }

    internal fun getICallerId(): String {
        // Any type other than INTELLIGENCE_BUS, including a null type, gives "minibus".
        return when (sceneParam?.orderConfirmType) {
            OrderConfirmType.MINI_BUS -> "minibus"
            OrderConfirmType.INTELLIGENCE_BUS -> "intelligent_minibus"
            else -> "minibus"
        }
    }

    /**
     * Returns null when the map or the context is missing. Otherwise it returns a triple of the
     * dot marker, the text bubble overlay, and a hidden pin overlay. Both overlays are null if
     * collisionGroup does not exist yet, and the pin is also null when resources are unavailable.
     */
    internal fun createBubbleMarkers(
        data: MinibusAddressMarkerData,
        controller: MiniBusMapElementController,
        baseInfo: RpcPoiBaseInfo,
        marker: Marker?,
        collisionMarker: CollisionMarker?,
        zIndexLevel: Int
    ): Triple<Marker?, CollisionMarker?, CollisionMarker?>? {
        var carMarker: Marker? = null
        var carCollisionMarker: CollisionMarker? = null
        var bubbleMarker: CollisionMarker? = null
        return mapView?.map?.let { map ->
            mapView?.context?.let { context ->
                var point = marker
                // A passed-in marker is reused and only moved; otherwise a flat dot marker is
                // added at the POI.
                if (point == null ) {
                    val markerOptions = MarkerOptions().apply {
                        icon(BitmapDescriptorFactory.fromResource(context, R.drawable.minibus_pin_bottom_dot))
                        anchor(0.5f, 0.5f)
                        setIs3D(false)
                        position(LatLng(baseInfo.lat, baseInfo.lng))
                        visible(true)
                        zIndex(ZIndexUtil.getZIndex(zIndexLevel))
                    }
                    point = map.addMarker(markerOptions)
                }
                point?.apply {
                    position = LatLng(baseInfo.lat, baseInfo.lng)
                }
                carMarker = point
                // Every call clears the controller's station markers, so drawing a bubble removes
                // any stations that controller showed.
                controller.removeStationMarkers()

                var bubble = collisionMarker
                // The previous bubble is removed from both the collision object and the map before
                // the new overlay is added.
                bubble?.remove()
                map.remove(bubble)
                val view = MinibusBubbleMarkerView(context)
                // The bubble view is rendered to a bitmap, so later changes to data do not affect
                // this overlay; a new call is needed to update it.
                view.show(data)
                var markerOpt = CollisionMarkerOption(LatLng(baseInfo.lat, baseInfo.lng)).apply {
                    type = 32766
                    priority = 101
                    setAnchorChangeAnimator(360L, 2)
                    setzIndex(ZIndexUtil.getZIndex(zIndexLevel).toFloat())
                    val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(view))
                    // Anchored at bottom centre (0.5, 1), so the bubble sits above the POI point.
                    AnchorBitmapDescriptor(bitmapDescriptor, 0.5f, 1f).let { rects.add(it as AnchorBitmapDescriptor) }
                }
                bubble = collisionGroup?.addCollisionOverlay(markerOpt)
                carCollisionMarker = bubble
                mapView?.resources?.also {
                    markerOpt = CollisionMarkerOption(LatLng(baseInfo.lat, baseInfo.lng)).apply {
                        setType(32766)
                        setPriority(101)
                        // The pin overlay starts hidden with the same type and priority as the
                        // bubble; doBestView does not toggle it.
                        visible(false)
                        setAnchorChangeAnimator(360L, 2)
                        // One z-index below the bubble, so the pin draws under the text bubble.
                        setzIndex(ZIndexUtil.getZIndex(zIndexLevel).toFloat() - 1)
                        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(it, R.drawable.intellij_psg_confirm_pin))
                        // Anchored at 0.8 of the height, so the lower part of the pin image
                        // extends below the POI point.
                        AnchorBitmapDescriptor(bitmapDescriptor, 0.5f, 0.8f).let { rects.add(it as AnchorBitmapDescriptor) }
                    }
                    bubble = collisionGroup?.addCollisionOverlay(markerOpt)
                    bubbleMarker = bubble
                }

                Triple(carMarker, carCollisionMarker, bubbleMarker)
            }
        }
    }

    internal fun checkShowBezierCurve(endInfo: RpcPoiBaseInfo) {
        Log.d(TAG, "checkShowBezierCurve() bestViewType== $bestViewType  mCurveInfo== ${curveInfo?.toString()}")
        val mode = sceneParam?.intelliBusMode?.busMode ?: IntelliBusMode.UNKNOWN
        // In URBAN_EXPRESS_LINE mode no curve is drawn; the manager handles that mode's map
        // elements.
        if (mode != IntelliBusMode.URBAN_EXPRESS_LINE) {
            curveInfo?.also {
                endBaseInfo?.also {
                    // The curve needs both curveInfo and endBaseInfo; endInfo is the point the
                    // callers pass in, which is focusBaseInfo in this file.
                    val p = BezierCurveParam(sceneParam?.activity, endInfo, it, curveInfo!!, bestViewType, 0.2f, false)
                    // Later calls update the existing curve; the first call creates it through
                    // componentManager and joins it to the collision group. If componentManager is
                    // null, creation is retried on each call.
                    mBezierCurve?.update(p) ?: let {
                        mBezierCurve = componentManager?.createMinibusBezierCurveComponent(mapView, p)
                        mBezierCurve?.setCollisionGroup(collisionGroup)
                    }
                }
            }
        }
    }

    private fun buildWalkNavigationParams(origin: LatLng): WalkNavigationParams {
        // The last known device location, if any, is converted to a map LatLng; null is passed
        // through when there is no fix or no context.
        val lastKnownLocation: LatLng? = mapView?.context?.let { ctx ->
            DIDILocationManager.getInstance(ctx)
        }?.lastKnownLocation?.let { LatLng(it.latitude, it.longitude) }
        var token = sceneParam?.user?.token
        var passengerId = sceneParam?.user?.passengerId
        // A missing bizId is sent as 0, and a missing mapBizType is sent as 0 below.
        var bizId = sceneParam?.bizId?.bizId ?: 0
        var phoneNum = sceneParam?.user?.phoneNum

        val params = WalkNavigationParams(lastKnownLocation, origin,
                token, passengerId, bizId, "0",
                4, phoneNum,
                object : WalkNavigationLineCallback {
                    override fun onFail(error: Int) {
                        // On failure the stored route is cleared, so walkRoutePoints never keeps a
                        // route for an older origin after a failed request.
                        walkRoutePoints = null
                    }

                    override fun onSuccess(naviRoute: NaviRoute, distance: Int, etaS: Int) {
                        walkRoutePoints = naviRoute.routePoints
                    }
                }, true, "minibus").apply {
            mapBizType = sceneParam?.bizId?.mapBizType ?: 0
            // The distance limits and the real-walk toggle come from ApolloUtil config on every
            // rebuild.
            maxDistance = ApolloUtil.getWalkNavigationDistance()
            minDistance = ApolloUtil.getWalkNavigationMinDistance()
            isUseRealWalNavi =  ApolloUtil.isWalkNavigationRequestToggle()
            walkScene = WalkScene.START
        }
        return params
    }

    /**
     * Calls that nest other gated calls, such as selectAllPoi, check the flag again at each level.
     */
    internal fun runWhenValid(action: () -> Unit) {
        if (!isSceneValid) {
            PoiBaseLog.i(TAG, "MiniBusPsgConfirmScene isSceneValid not valid...")
            return
        }
        action.invoke()
    }

    /**
     * A null origin removes the line and the manager, so the next non-null origin builds a new
     * one. Params are rebuilt only when the origin changes, but the line is redrawn on every call.
     */
    private fun showWalkLine(w: LatLng?) {
        if (w == null) {
            removeWalkLine()
        } else {
            walkNavigationManager?.also {
                // Uses LatLng equality, so the same coordinates do not trigger a new param
                // request.
                if (w != walkOrigin) {
                    walkOrigin = w
                    it.updateWalkNaviParam(buildWalkNavigationParams(w))
                }
            } ?: let {
                walkOrigin = w
                // Stays null when the map view or its context is missing; the draw call below then
                // does nothing.
                walkNavigationManager =
                        mapView?.let { view ->
                            view.context?.let { ctx ->
                                WalkNavigationManager(ctx, view.map,
                                        buildWalkNavigationParams(w), "IntelliBusPsgConfirm")
                            }
                        }
            }
            walkNavigationManager?.drawWalkNavigationLine()
        }
    }

    /**
     * Destroys and nulls the manager, so the next walk line builds a new one.
     */
    private fun removeWalkLine() {
        walkNavigationManager?.removeWalkNavigationLine()
        walkNavigationManager?.onDestroy()
        walkNavigationManager = null
    }

    override fun setStationToken(start: String?, end: String?) {
        runWhenValid(SetStationTokenAction(start, end, this))
    }

    override fun updateStartEndMarker(model: StartEndMarkerModel?) {
        runWhenValid(UpdateStartEndMarkerAction(model, this))
    }

    override fun startMarkerClick(listener: Map.OnMarkerClickListener) {
        // The wrapper is stored as well as attached, so the latest listener stays in
        // startCollisionMarker's handler.
        runWhenValid {
            PoiBaseLog.i(TAG, "startMarkerClick")
            startMarkerClickListener = BubbleClickListener2(this, listener)
            startCollisionMarker?.setOnClickListener(startMarkerClickListener)
        }
    }

    override fun endMarkerClick(listener: Map.OnMarkerClickListener) {
        runWhenValid {
            PoiBaseLog.i(TAG, "endMarkerClick")
            // Stored so that each end collision marker rebuilt later receives the same wrapped
            // listener.
            endMarkerClickListener = EndMarkerCollisionClickListener(this, listener)
            endCollisionMarker?.setOnClickListener(endMarkerClickListener)
        }
    }

    override fun updateStationInfo(stationInfo: MinibusStationInfo?) {
        runWhenValid {
            // Urban express elements are cleared in every mode, even modes that draw nothing
            // afterwards.
            urbanExpressLineManager.clearMapElements()
            val mode = sceneParam?.intelliBusMode?.busMode ?: IntelliBusMode.UNKNOWN
            // PRE_MATCH hides the start pins, builds a transparent pin from the start POI, and
            // shows only the pickup station. The focus moves to that station, or back to the start
            // POI when there is no station.
            if (mode == IntelliBusMode.PRE_MATCH) {
                startCollisionMarker?.isVisible = false
                startMarker?.isVisible = false
                pinMarker = showStartMarker(RpcPoi().apply {
                    base_info = startBaseInfo
                    extend_info = RpcPoiExtendInfo()
                })
                startController.removeStationMarkers()
                stationInfo?.getOnStationPoi?.also {
                    startController.addStationMarkers(listOf(it), false, R.drawable.intelligent_minibus_geton_station_icon,
                                                      4, ZIndexUtil.getZIndex(26), 16)
                }

                (padding ?: sceneParam?.padding?.padding)?.also {
                    focusBaseInfo = stationInfo?.getOnStationPoi?.base_info ?: startBaseInfo
                    doBestView(bestViewType, it)
                }
            } else if (mode == IntelliBusMode.URBAN_EXPRESS_LINE) {
                // URBAN_EXPRESS_LINE hides both pins and the curve, then lets the manager draw the
                // line's stations.
                startCollisionMarker?.isVisible = false
                startMarker?.isVisible = false
                endCollisionMarker?.isVisible = false
                endMarker?.isVisible = false
                mBezierCurve?.destroy()

                urbanExpressLineManager.updateStationInfo(stationInfo)
            } else if (mode == IntelliBusMode.FIXED_START_END) {
                // FIXED_START_END shows both the pickup and the drop-off stations. The focus
                // changes only when the pickup station has base info; otherwise it keeps its
                // previous value.
                startCollisionMarker?.isVisible = false
                startMarker?.isVisible = false
                endCollisionMarker?.isVisible = false
                endMarker?.isVisible = false
                pinMarker = showStartMarker(RpcPoi().apply {
                    base_info = startBaseInfo
                    extend_info = RpcPoiExtendInfo()
                })
                startController.removeStationMarkers()
                stationInfo?.getOnStationPoi?.also {
                    startController.addStationMarkers(listOf(it), false, R.drawable.intelligent_minibus_geton_station_icon,
                                                      4, ZIndexUtil.getZIndex(26), 16)
                }

                endController.removeStationMarkers()
                stationInfo?.getOffStationPoi?.also {
                    endController.addStationMarkers(listOf(it), false, R.drawable.intelligent_minibus_stopoff_station_icon,
                                                    4, ZIndexUtil.getZIndex(29), 16)
                }

                stationInfo?.getOnStationPoi?.base_info?.also {
                    focusBaseInfo = it
                }

                (padding ?: sceneParam?.padding?.padding)?.also {
                    doBestView(bestViewType, it)
                }
            }
        }
    }

    override fun selectAllPoi(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        runWhenValid {
            // Nothing happens for a null activity; isForceIntoSug is not used here.
            PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid")
            activity?.let { runWhenValid(SelectAllPoiActivityAction(param, this, it, requestCode)) }
        }
    }

    override fun selectAllPoi(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isForceIntoSug: Boolean) {
        runWhenValid {
            PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid")
            fragment?.let { runWhenValid(SelectAllPoiFragmentAction(param, this, it, requestCode)) }
        }
    }

    override fun selectAllPoi(producerModel: ODProducerModel, selectPoiConfig: ODSelectPoiConfig) {
        // Hands the OD models to StartSelectPoiAction while the scene is valid.
        runWhenValid(StartSelectPoiAction(producerModel, selectPoiConfig))
    }

    override fun doBestView(type: DoBestViewType, padding: Padding) {
        runWhenValid {
            val mode = sceneParam?.intelliBusMode?.busMode ?: IntelliBusMode.UNKNOWN

            PoiBaseLog.i(TAG, "doBestView, curType = $bestViewType type = $type")
            // Every best view first shows the start and end markers and hides both bubble
            // overlays, and only then positions the camera.
            val list = listOf(startMarker, startCollisionMarker, endMarker, endCollisionMarker)
            list.filter {
                it != null && !it.isVisible
            }.forEach { it?.isVisible = true }
            val bubbleList = listOf(startBubbleMarker, endBubbleMarker)
            bubbleList.filter {
                it != null && it.isVisible
            }.forEach { it?.isVisible = false }
            // Storing padding and type lets resetToBestView and updateStationInfo repeat the same
            // view.
            this@IntelliBusPsgConfirmComponent.padding = padding
            bestViewType = type
            isDoBestViewing = true
            val animateCallback = AnimateCameraFinishCallback(this@IntelliBusPsgConfirmComponent)

            startController.getStationMarker()?.filterNotNull()?.forEach {
                // Station markers are hidden only when the mode is ALTERNATE, UNKNOWN or
                // START_APPROACHING_END and the type is not SHOW_START. For example, ALTERNATE
                // with ZOOM_ALL hides them, ALTERNATE with SHOW_START shows them, and PRE_MATCH
                // shows them for any type.
                val shouldVisible = mode !in listOf(IntelliBusMode.ALTERNATE,
                        IntelliBusMode.UNKNOWN, IntelliBusMode.START_APPROACHING_END) || type == DoBestViewType.SHOW_START
                it.isVisible = shouldVisible
            }

            when (type) {
                DoBestViewType.SHOW_START -> {
                    val smallBubbleView = startController.getStationMarkers()
                    // ALTERNATE always centres on the start POI; other modes prefer the first
                    // pickup station and fall back to the start POI. With no target, the camera
                    // does not move.
                    val targetLatLng: LatLng? = if ((mode == IntelliBusMode.ALTERNATE)) {
                        startBaseInfo?.run {
                            LatLng(lat, lng)
                        }
                    } else {
                        smallBubbleView?.takeIf { it.isNotEmpty() }?.first()?.latLng ?: (startBaseInfo?.let { LatLng(it.lat, it.lng) })
                    }
                    targetLatLng?.also {
                        // The curve is destroyed whenever the camera centres on the start, so it
                        // appears only in the ZOOM_ALL view.
                        mBezierCurve?.destroy()

                        val map = mapView?.map
                        map?.setPadding(padding.left, padding.top, padding.right, padding.bottom)

                        //最合适级别
                        var level = startController.calculateBestViewZoomLevelWithMarker(
                                BestViewUtil.getBestViewLevel(mapView?.getMapVendor(), mapView?.context), it,
                                0, 0, 0, 0) + 0.29f
                        if (mode == IntelliBusMode.PRE_MATCH || mode == IntelliBusMode.URBAN_EXPRESS_LINE) {
                            // (The decompiled clamp lost its bound; 18 is the best-view cap BestViewUtil uses.)
                            level = level.coerceAtMost(18f)
                        }
                        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(it, level), animateCallback)
                    }
                }
                DoBestViewType.ZOOM_ALL -> {
                    // Urban express lines fit the manager's elements; other modes fit both pins,
                    // their collision markers, and the stations from both controllers.
                    val mapEleList = if (mode == IntelliBusMode.URBAN_EXPRESS_LINE) {
                        urbanExpressLineManager.getZoomAllBestViewElements()
                    } else {
                        val elements = ArrayList<IMapElement?>()
                        elements.addAll(listOf(startMarker, startCollisionMarker, endMarker, endCollisionMarker))
                        startController.getStationMarker()?.let { elements.addAll(it) }
                        // pinMarker stands in for the start only when there are no pickup station
                        // markers, so the start area is still counted in the fit.
                        if (CollectionUtil.isEmpty(startController.getStationMarker())) {
                            pinMarker?.also { elements.add(it) }
                        }
                        endController.getStationMarker()?.let { elements.addAll(it) }
                        elements.filterNotNull()
                    }
                    BestViewUtil.doBestView(mapView?.map, true, mapEleList, padding, Padding(0, 0, 0, 0), animateCallback)
                    // After fitting everything, the curve is drawn or updated from the current
                    // focus.
                    focusBaseInfo?.also {
                        checkShowBezierCurve(it)
                    }
                }
                else -> {
                }
            }

            // The walk line is kept only for SHOW_START in PRE_MATCH with pickup stations; any
            // other best view removes it and destroys the manager.
            if (type == DoBestViewType.SHOW_START && mode == IntelliBusMode.PRE_MATCH &&
                    startController.getStationMarker().isNotNullOrEmpty()) {
                val startLatLng = startController.getStationMarkers()?.takeIf { it.isNotEmpty() }?.first()?.latLng
                showWalkLine(startLatLng)
            } else {
                removeWalkLine()
            }
        }
    }

    override fun removeRoute() {
        PoiBaseLog.i(TAG, "removeRoute()")
        // Detaching the collision group after destroy prevents the old curve from being linked to
        // the group.
        mBezierCurve?.also {
            it.destroy()
            it.setCollisionGroup(null)
            mBezierCurve = null
        }
        // With curveInfo null, checkShowBezierCurve draws nothing until updateRouteInfo supplies
        // new data.
        curveInfo = null
    }

    override fun updateRouteInfo(routeInfo: CombinedRouteInfo?) {
        runWhenValid {
            Log.d(TAG, "updateRouteInfo() isSceneValid== $isSceneValid  routeInfo=null? " + routeInfo.toString())
            // A null routeInfo clears curveInfo but leaves any curve that is already drawn.
            curveInfo = routeInfo?.curveInfo
            focusBaseInfo?.also {
                checkShowBezierCurve(it)
            }
        }
    }

    internal fun showStartMarker(start: RpcPoi): CollisionMarker? {
        // The old start marker is always removed first. If mapView is null the method returns
        // null, and no start marker is left.
        startController.removeStartMarker()
        var marker: CollisionMarker? = null
        mapView?.also {
            // Drawn one z-index step below the station level used for the pickup station, then
            // made transparent along with its info window.
            startController.addStartMarker(start, 16, ZIndexUtil.getZIndex(26) - 1)
            startController.getStartInfoWindowMarker()?.setAlpha(0f)
            marker = startController.getStartMarker()?.apply{
                setfAlpha(0f)
            }
        }
        return marker
    }

    override fun resetToBestView(padding: Padding?) {
        runWhenValid {
            // A null padding falls back to DEFAULT_PADDING, and the last stored view type is
            // reused.
            doBestView(bestViewType, padding ?: DEFAULT_PADDING)
        }
    }

    /**
     * Builds the highlight ranges for the default summary text. Offset 0 takes the grey base
     * colour; characters 2 to 5 (location 2, length 4) use the orange colour with font_type 1;
     * characters 6 to 10 (location 6, length 5) are grey again.
     */
    internal fun createBubbleDefSummaryColor(): ArrayList<AddressAttribute> {
        val list: ArrayList<AddressAttribute> = ArrayList()
        val model1 = AddressAttribute()
        model1.location = 0
        model1.length = 1061109567
        model1.color = "#65686E"
        list.add(model1)

        val model2 = AddressAttribute()
        model2.location = 2
        model2.length = 4
        model2.color = "#FF4209"
        model2.font_type = 1
        list.add(model2)

        val model3 = AddressAttribute()
        model3.location = 6
        model3.length = 5
        model3.color = "#65686E"
        list.add(model3)

        return list
    }

    companion object {

        /**
         * JvmField exposes TAG as a plain static field to Java callers.
         */
        @JvmField
        val TAG = "IntelliBusPsgConfirm"

        /**
         * The starting value of padding, and the fallback resetToBestView uses when it is given
         * null.
         */
        val DEFAULT_PADDING = Padding(100, 0, 100, 500)
    }
}
